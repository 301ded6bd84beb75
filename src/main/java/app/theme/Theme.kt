/*
 * Wraps screens in Material 2 and Material 3 themes built from the same primary colour and
 * light/dark choice, and provides the layout direction. Only primary and onPrimary differ from the
 * libraries' default schemes.
 */
package app.theme

import android.content.Context
import android.os.PowerManager
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.material.MaterialTheme as Material2Theme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors

/** The corner radius setting (dp, as a plain Float) that the screens shape their cards with. */
val LocalCornerRadius = compositionLocalOf { 18f }

/**
 * The app theme: themeIndex 0 light, 1 dark, 2 dark while battery saver is on, else the system's;
 * primaryColor is the chosen "#RRGGBB" primary colour. Sets the Material 3 and Material 2 colours.
 */
@Composable
fun ConfiguredTheme(themeIndex: Int, isRTL: Boolean, primaryColor: String, content: @Composable () -> Unit) {
    val context = LocalContext.current
    val dark = when (themeIndex) {
        0 -> false
        1 -> true
        // Read only while this composes; nothing here recomposes when battery saver is switched.
        2 -> (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode
        else -> isSystemInDarkTheme()
    }
    // parseColor throws IllegalArgumentException on text it cannot parse. It also accepts
    // "#AARRGGBB".
    val primary = Color(android.graphics.Color.parseColor(primaryColor))
    // The on-primary colour contrasts with the primary: #FFFF00 (luminance about 0.93) gets black,
    // and #0000FF (about 0.07) gets white.
    val onPrimary = if (primary.luminance() > 0.5f) Color.Black else Color.White
    Material2Theme(colors = if (dark) darkColors(primary = primary, onPrimary = onPrimary)
        else lightColors(primary = primary, onPrimary = onPrimary)) {
        MaterialTheme(colorScheme = if (dark) darkColorScheme(primary = primary, onPrimary = onPrimary)
            else lightColorScheme(primary = primary, onPrimary = onPrimary)) {
            // isRTL overrides the locale's direction for everything in content.
            CompositionLocalProvider(
                LocalLayoutDirection provides if (isRTL) LayoutDirection.Rtl else LayoutDirection.Ltr,
                content = content
            )
        }
    }
}
