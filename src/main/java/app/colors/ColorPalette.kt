package app.colors

import androidx.compose.ui.graphics.Color

/** A palette entry's key: the "#RRGGBB" string stored in the preferences. */
data class ColorKey(val hex: String)

class PaletteColor(val label: String, val color: Color)

object ColorPalette {
    val colors: Map<ColorKey, PaletteColor> = listOf(
        "#9966CC" to "Amethyst", "#1E88E5" to "Blue", "#00897B" to "Teal", "#43A047" to "Green",
        "#FFB300" to "Amber", "#FB8C00" to "Orange", "#E53935" to "Red", "#D81B60" to "Pink"
    ).associate { (hex, label) -> ColorKey(hex) to PaletteColor(label, Color(android.graphics.Color.parseColor(hex))) }

    /** The entry for key; a colour not in the palette gets the first (default) entry. */
    fun find(key: ColorKey): Map.Entry<ColorKey, PaletteColor> =
        colors.entries.firstOrNull { it.key == key } ?: colors.entries.first()
}
