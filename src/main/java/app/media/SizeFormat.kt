/*
 * Human-readable byte sizes: 1536 bytes gives "1.5 KB". The loop stops at TB, so larger sizes show
 * above 1024 TB.
 */
package app.media

import java.util.Locale

/** Bytes as "512 B", "1.5 KB", "12.0 MB"... (1024-based). */
fun Long.formatSize(): String {
    if (this < 1024) return "$this B"
    var value = toDouble()
    var unit = -1
    while (value >= 1024 && unit < 3) { value /= 1024; unit++ }
    return String.format(Locale.getDefault(), "%.1f %sB", value, "KMGT"[unit])
}
