/*
 * Manages the audio files behind recordings on disk. It checks free space against the estimated
 * recording length, creates the next output file named by the naming preference, and moves files
 * into and out of trash by renaming them. renameToDeleted and restoreFile return the new path, or
 * null when the rename fails, so callers can update their records only after the file has actually
 * moved.
 */
package app.recorder.data

import android.content.Context

import app.media.availableSpace
import app.media.buildRecordName
import app.media.createRecordFile
import app.media.currentDateName
import app.media.currentTimeMillisString
import app.media.currentTimeName
import app.media.estimateDurationMs
import app.media.removeExtension
import app.media.renameFile

import java.io.File

class RecordFileManager(private val context: Context, private val prefs: RecorderPreferences) {
    /**
     * Converts the free bytes in the app's external files directory into milliseconds of audio at
     * the current format, sample rate, bitrate and channels. It returns true only above 10000 ms.
     * It uses the context passed in, not the one given to the constructor.
     */
    fun hasEnoughSpace(context: Context): Boolean {
        val freeSpace = availableSpace(context.getExternalFilesDir(null))

        val approximateDuration = estimateDurationMs(
            freeSpace,
            prefs.format,
            prefs.sampleRate,
            prefs.bitrate,
            prefs.channels
        )

        val hasAtLeastTenSecondsSpace = approximateDuration > 10000

        return hasAtLeastTenSecondsSpace
    }

    fun createOutputFile(): File {
        // The counter is bumped before the name is built and on every call, whatever the naming
        // mode. With a stored value of 0, the first counter-based name therefore gets 1.
        prefs.incrementNamingCounter()
        return context.createRecordFile(
            "${when (prefs.naming) {
                "date" -> currentDateName()
                "date_us" -> currentTimeName()
                "timestamp" -> currentTimeMillisString()
                else -> buildRecordName(prefs.namingCounter)
            }}.${prefs.format}"
        )
    }

    fun deleteFile(path: String): Boolean {
        return File(path).delete()
    }

    fun renameToDeleted(path: String): String? {
        val sourceFile = File(path)
        // The whole path gets the suffix, so "a.m4a" becomes "a.m4a.DEL".
        val destinationPath = "$path.DEL"
        val destinationFile = File(destinationPath)
        val isSuccess = sourceFile.renameFile(destinationFile)

        if (isSuccess) {
            return destinationPath
        }

        return null
    }

    fun restoreFile(path: String): String? {
        val sourceFile = File(path)
        // The target path is the trashed path run through removeExtension.
        val destinationPath = removeExtension(path)
        val destinationFile = File(destinationPath)
        val isSuccess = sourceFile.renameFile(destinationFile)

        if (isSuccess) {
            return destinationPath
        }

        return null
    }
}
