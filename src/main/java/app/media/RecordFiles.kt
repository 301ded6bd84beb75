/*
 * Helpers for recording files: free-space and recording-time estimates, and file creation in the
 * app's external files directory. Also default names from a counter or the clock, extension
 * stripping, and a rename that never overwrites.
 */
package app.media

import android.content.Context
import java.io.File

/**
 * Free bytes on the volume of dir; 0 when there is no such directory.
 */
fun availableSpace(dir: File?): Long = dir?.usableSpace ?: 0L

/**
 * Milliseconds of recording that fit into bytes: m4a at its bitrate, wav as 16-bit PCM, 3gp at
 * 12 kbps (1500 B/s). Unknown formats give 0. Integer division drops the partial second first, so
 * 1500001 free bytes in 3gp give 1000000 ms.
 */
fun estimateDurationMs(bytes: Long, format: String, sampleRate: Int, bitrate: Int, channels: Int): Long =
    when (format) {
        "m4a" -> 1000 * (bytes / (bitrate / 8))
        "wav" -> 1000 * (bytes / (sampleRate.toLong() * channels * 2))
        "3gp" -> 1000 * (bytes / 1500)
        else -> 0
    }

/**
 * Creates the named file in the app's external files directory.
 */
fun Context.createRecordFile(name: String): File =
    File(getExternalFilesDir(null), name).apply { createNewFile() }

fun buildRecordName(counter: Int): String = "Record-$counter"

// File names take no ':', so the time separators become '.'
fun currentDateName(): String = System.currentTimeMillis().formatCompact().replace(':', '.')

/**
 * Same idea in US order with the AM/PM marker.
 */
fun currentTimeName(): String = System.currentTimeMillis().formatCompactUs().replace(':', '.')

fun currentTimeMillisString(): String = System.currentTimeMillis().toString()

/**
 * Drops the last extension of a name or path: "a.m4a.DEL" gives "a.m4a".
 */
fun removeExtension(path: String): String {
    val dot = path.lastIndexOf('.')
    // A dot before the last '/' belongs to a folder, so "dir.v1/file" is returned whole. A name
    // with no dot is also returned unchanged.
    return if (dot > path.lastIndexOf('/')) path.substring(0, dot) else path
}

/**
 * renameTo is tried only when the destination does not exist.
 */
fun File.renameFile(destination: File): Boolean = !destination.exists() && renameTo(destination)
