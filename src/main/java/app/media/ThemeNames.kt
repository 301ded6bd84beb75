/*
 * Maps a stored theme index to the string resource of its label.
 */
package app.media

import com.welririx.soundrecorder.R

/** Name of a theme index of app.theme.ConfiguredTheme. */
fun themeNameRes(theme: Int): Int = when (theme) {
    0 -> R.string.theme_light
    1 -> R.string.theme_dark
    2 -> R.string.theme_battery_saver
    else -> R.string.theme_system
}
