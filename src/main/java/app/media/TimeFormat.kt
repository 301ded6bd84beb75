/*
 * Turns epoch milliseconds and lengths of time into display text. Dates go through shared
 * SimpleDateFormat instances, one per date order and clock style. formatByStyle picks one from the
 * user's date-style and 24-hour settings. The compact variants feed file names, and the remaining
 * functions format durations as hour, minute and second text.
 */
package app.media

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * SimpleDateFormat is not thread-safe, so these shared instances must not be used from several
 * threads at once. The default locale is read once at file init, so later locale changes are not
 * picked up.
 */
private val worldDateFormat12 = SimpleDateFormat("dd/MM/yyyy '-' hh:mm aa", Locale.getDefault())
private val worldDateFormat24 = SimpleDateFormat("dd/MM/yyyy '-' HH:mm", Locale.getDefault())
private val japanDateFormat12 = SimpleDateFormat("yyyy/MM/dd '-' hh:mm aa", Locale.getDefault())
private val japanDateFormat24 = SimpleDateFormat("yyyy/MM/dd '-' HH:mm", Locale.getDefault())
private val usaDateFormat12 = SimpleDateFormat("MM/dd/yyyy '-' hh:mm aa", Locale.getDefault())
private val usaDateFormat24 = SimpleDateFormat("MM/dd/yyyy '-' HH:mm", Locale.getDefault())
private val monthDateFormat12 = SimpleDateFormat("MMM dd yyyy '-' hh:mm aa", Locale.getDefault())
private val monthDateFormat24 = SimpleDateFormat("MMM dd yyyy '-' HH:mm", Locale.getDefault())

/**
 * The file-name helpers swap the colons in this output for dots.
 */
private val compactDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
/**
 * 12-hour clock with the AM/PM marker joined by '-'.
 */
private val compactDateFormatUs = SimpleDateFormat("MM-dd-yyyy hh:mm:ss-aa", Locale.getDefault())

// Style 2 = USA order, 3 = Japan order, 4 = month name, anything else = world order.
fun formatByStyle(
    timeInMillis: Long,
    dateFormatStyle: Int,
    is24HourFormat: Boolean
): String {
    // For example, style 3 with is24HourFormat false uses the yyyy/MM/dd '-' hh:mm aa pattern.
    return when (dateFormatStyle) {
        2 -> if (is24HourFormat) {
            timeInMillis.formatUsa24()
        } else {
            timeInMillis.formatUsa()
        }
        3 -> if (is24HourFormat) {
            timeInMillis.formatJapan24()
        } else {
            timeInMillis.formatJapan()
        }
        4 -> if (is24HourFormat) {
            timeInMillis.formatMonth24()
        } else {
            timeInMillis.formatMonth()
        }
        else -> if (is24HourFormat) {
            timeInMillis.formatWorld24()
        } else {
            timeInMillis.formatWorld()
        }
    }
}

/**
 * format(this) hands the Long to DateFormat.format(Object), which accepts a Number as epoch
 * milliseconds, just like the Date wrappers below.
 */
fun Long.formatMonth() : String{
    return monthDateFormat12.format(this)
}
fun Long.formatMonth24() : String{
    return monthDateFormat24.format(this)
}
fun Long.formatJapan() : String{
    return japanDateFormat12.format(this)
}
fun Long.formatJapan24() : String{
    return japanDateFormat24.format(this)
}
fun Long.formatUsa() : String{
    return usaDateFormat12.format(this)
}
fun Long.formatUsa24() : String{
    return usaDateFormat24.format(this)
}
fun Long.formatWorld() : String{
    return worldDateFormat12.format(this)
}
fun Long.formatWorld24() : String{
    return worldDateFormat24.format(this)
}
/**
 * Creates a new formatter on each call. Unlike the shared ones, it follows the current default
 * locale and is never shared across threads.
 */
val Long.formatDateTimeLocale : String
    get() = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,Locale.getDefault())
        .format(Date(this))

fun Long.formatHoursMinutes(): String {
    // From one hour up, minutes wrap. For example, 3,725,000 ms gives "1h:02". Shorter values fall
    // back to mm:ss.
    if (this >= TimeUnit.HOURS.toMillis(1)) {
        val hours = TimeUnit.MILLISECONDS.toHours(this).toString()
        val mins = TimeUnit.MILLISECONDS.toMinutes(this)
        // hours is passed as text to %s, so it is never zero-padded: the output reads 1h, not 01h.
        return String.format(Locale.getDefault(), "%sh:%02d", hours, mins % 60)
    }
    return formatMinutesSeconds();
}

/**
 * 5,000 ms gives "05s", 65,000 gives "01m:05s", and 3,725,000 gives "01h:02m:05s".
 */
fun Long.formatElapsed(): String {
    // Integer division truncates, so 59,999 ms counts as 59 seconds.
    val hours = this / (60 * 60 * 1000 )
    val minutes = this / (60 * 1000 ) % 60
    val seconds = this / (1000 ) % 60
    return when{
        // Leading zero units are dropped: with no hours the text is minutes and seconds, and with
        // no minutes it is seconds alone.
        hours == 0L -> if (minutes == 0L) String.format(Locale.getDefault(), "%02ds", seconds) else String.format(Locale.getDefault(), "%02dm:%02ds", minutes, seconds)
        else -> String.format(Locale.getDefault(), "%02dh:%02dm:%02ds", hours, minutes, seconds)
    }
}


fun Long.formatMinutesSeconds(): String {
    // Minutes do not wrap at an hour, so 3,725,000 ms gives "62:05".
    val mins = TimeUnit.MILLISECONDS.toMinutes(this)
    val secs: Long = TimeUnit.MILLISECONDS.toSeconds(this);
    return String.format(
        Locale.getDefault(),
        "%02d:%02d", mins, secs % 60
    );
}
fun Long.formatCompact() : String{
    return compactDateFormat.format(Date(this))
}
fun Long.formatCompactUs() : String{
    return compactDateFormatUs.format(Date(this))
}

// mm:ss of a length in whole seconds: 125 gives "02:05".
fun formatDuration(seconds: Long): String = (seconds * 1000).formatMinutesSeconds()
