/*
 * Stores recorder settings and UI settings as typed properties over one SharedPreferences file
 * kept in device-protected storage. Every getter reads the file afresh and falls back to a fixed
 * default, and every setter writes through a single shared editor with apply(). RecordFileManager
 * and RecordsRepositoryImpl read format, sample rate, bitrate, channels, naming and the naming
 * counter from here.
 */
package app.recorder.data

import android.content.Context
import android.content.SharedPreferences

class RecorderPreferences(context: Context) {

    /**
     * Device-protected storage lets these values be read before the user first unlocks the device.
     */
    private val deviceContext = context.createDeviceProtectedStorageContext()
    /**
     * The file name is the package name plus ".properties".
     */
    private val prefs: SharedPreferences = deviceContext.getSharedPreferences("${context.packageName}${PROPERTIES_FILE_SUFFIX}", Context.MODE_PRIVATE)
    /**
     * One editor is reused by every setter. apply() updates the in-memory values at once and
     * writes to disk in the background, so a getter called right after a setter sees the new
     * value.
     */
    private val editor = prefs.edit()

    /**
     * -1 means no recording is active.
     */
    var activeRecordId: Long
        get() = prefs.getLong(ACTIVE_ID_KEY, -1L)
        set(value) {
            editor.putLong(ACTIVE_ID_KEY, value).apply()
        }

    var bitrate: Int
        get() = prefs.getInt(BITRATE_KEY, 128000)
        set(value) {
            editor.putInt(BITRATE_KEY, value).apply()
        }

    var channels: Int
        get() = prefs.getInt(CHANNELS_KEY, 2)
        set(value) {
            editor.putInt(CHANNELS_KEY, value).apply()
        }

    var color: String
        get() = prefs.getString(COLOR_KEY, "#9966CC") ?: "#9966CC"
        set(value) {
            editor.putString(COLOR_KEY, value).apply()
        }

    var corner: Float
        get() = prefs.getFloat(CORNER_KEY, 18f)
        set(value) {
            editor.putFloat(CORNER_KEY, value).apply()
        }

    /**
     * Feeds the counter-based file names in createOutputFile, where it is incremented before each
     * new file.
     */
    var namingCounter: Int
        get() = prefs.getInt(NAMING_COUNTER_KEY, 0)
        set(value) {
            editor.putInt(NAMING_COUNTER_KEY, value).apply()
        }

    var dateFormat: Int
        get() = prefs.getInt(DATE_FORMAT_KEY, 1)
        set(value) {
            editor.putInt(DATE_FORMAT_KEY, value).apply()
        }

    /**
     * Also used as the file extension of new recordings, for example "m4a" gives "name.m4a".
     */
    var format: String
        get() = prefs.getString(FORMAT_KEY, "m4a") ?: "m4a"
        set(value) {
            editor.putString(FORMAT_KEY, value).apply()
        }

    var keepScreen: Boolean
        get() = prefs.getBoolean(KEEP_SCREEN_KEY, true)
        set(value) {
            editor.putBoolean(KEEP_SCREEN_KEY, value).apply()
        }

    /**
     * In createOutputFile, "date", "date_us" and "timestamp" choose the matching name builders.
     * "record" and any other value fall through to the counter-based name.
     */
    var naming: String
        get() = prefs.getString(NAMING_KEY, "record") ?: "record"
        set(value) {
            editor.putString(NAMING_KEY, value).apply()
        }

    var launchCount: Int
        get() = prefs.getInt(LAUNCH_COUNT_KEY, 0)
        set(value) {
            editor.putInt(LAUNCH_COUNT_KEY, value).apply()
        }

    var sampleRate: Int
        get() = prefs.getInt(SAMPLE_RATE_KEY, 44100)
        set(value) {
            editor.putInt(SAMPLE_RATE_KEY, value).apply()
        }

    var sort: Int
        get() = prefs.getInt(SORT_KEY, 0)
        set(value) {
            editor.putInt(SORT_KEY, value).apply()
        }

    var nightMode: Int
        get() = prefs.getInt(NIGHT_MODE_KEY, 3)
        set(value) {
            editor.putInt(NIGHT_MODE_KEY, value).apply()
        }

    var time24: Boolean
        get() = prefs.getBoolean(TIME_KEY, false)
        set(value) {
            editor.putBoolean(TIME_KEY, value).apply()
        }

    var trashInfo: Boolean
        get() = prefs.getBoolean(TRASH_INFO_KEY, true)
        set(value) {
            editor.putBoolean(TRASH_INFO_KEY, value).apply()
        }

    /**
     * Reads the stored value and writes it back plus one, so a stored 0 becomes 1.
     */
    fun incrementNamingCounter() {
        namingCounter++
    }

    companion object {
        const val VERSION = 8

        /**
         * These strings are the keys actually saved on disk, and some differ from the constant
         * names, such as LAUNCH_COUNT_KEY ending in "open". Changing a string leaves the old
         * stored value unreachable and brings back the default.
         */
        private const val ACTIVE_ID_KEY = "ehlb_recorder_active_id"
        private const val BITRATE_KEY = "ehlb_recorder_bitrate"
        private const val CHANNELS_KEY = "ehlb_recorder_channels"
        private const val COLOR_KEY = "ehlb_recorder_color"
        private const val CORNER_KEY = "ehlb_recorder_corner"
        private const val NAMING_COUNTER_KEY = "ehlb_recorder_naming_counter"
        private const val DATE_FORMAT_KEY = "ehlb_recorder_date_format"
        private const val FORMAT_KEY = "ehlb_recorder_format"
        private const val KEEP_SCREEN_KEY = "ehlb_recorder_keep_screen"
        private const val NAMING_KEY = "ehlb_recorder_naming"
        private const val LAUNCH_COUNT_KEY = "ehlb_recorder_open"
        private const val SAMPLE_RATE_KEY = "ehlb_recorder_sample_rate"
        private const val SORT_KEY = "ehlb_recorder_sort"
        private const val NIGHT_MODE_KEY = "ehlb_recorder_night_mode"
        private const val TIME_KEY = "ehlb_recorder_time24"
        private const val TRASH_INFO_KEY = "ehlb_recorder_trash_info"

        const val PROPERTIES_FILE_SUFFIX = ".properties"
    }
}
