/*
 * Copies audio files into the shared Downloads folder and reports progress, cancellation,
 * completion and errors through listener callbacks. saveAllToDownloads walks a list and sends each
 * file to saveToDownloads (MediaStore, API 29 and later) or to copyToLegacyStorage (earlier
 * versions). It wraps each file's listener so that per-file percentages add up to one overall
 * percentage. It reports a single summary once every file has completed or failed. The MediaStore
 * path checks for a name clash, inserts a row and streams the bytes in chunks, then deletes the
 * row again on cancellation or IOException.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.welririx.soundrecorder.R
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Saves a [File] to the [Environment.DIRECTORY_DOWNLOADS].
 *
 * If a file with the same name as [sourceFile] exists in the Downloads directory then
 * the listener's error callback is called.
 *
 * Used on Android 10 and later.
 */
fun saveToDownloads(
    context: Context,
    sourceFile: File,
    listener: ProgressListener?
) {
    val sourceName = sourceFile.name
    // A missing source gets the generic failure message and nothing is inserted into MediaStore.
    if (!sourceFile.exists()) {
        listener?.onError(message = context.resources.getString(R.string.r_downloading_failed, sourceName))
        return
    }
    val mimeType = AudioFileInfo.getMimeType(sourceFile)
    // The clash check runs before insert, so a duplicate leaves no row behind; names compare
    // ignoring case, so an existing "Rec.m4a" blocks "rec.m4a".
    if (existsInDownloads(context, sourceName)) {
        listener?.onError(message = context.resources.getString(R.string.downloading_failed_file_already_exists, sourceName))
        return
    }
    val resolver = context.contentResolver
    val values = ContentValues().apply {
        put(MediaStore.Downloads.DISPLAY_NAME, sourceName)
        put(MediaStore.Downloads.MIME_TYPE, mimeType)
        // The relative path puts the entry directly in the top-level Downloads folder.
        put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
    }
    // insert returns null when the provider refuses the row, and then there is nothing to delete.
    val destinationUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
    if (destinationUri == null) {
        listener?.onError(message = context.resources.getString(R.string.r_downloading_failed, sourceName))
        return
    }
    try {
        var isCancelled = false
        val destinationStream =
            resolver.openOutputStream(destinationUri) ?: throw IOException(
                "Cannot get output stream"
            )
        val fileInputStream = FileInputStream(sourceFile)
        val bufferedInputStream = BufferedInputStream(fileInputStream)
        // The byte count available at the start is the percentage denominator. For a 25600-byte
        // file with 10240-byte chunks, progress goes 40, 80, then 100 after a 5120-byte final
        // chunk. For an empty file the loop never runs and onComplete comes with no onProgress.
        val total = bufferedInputStream.available()
        var read = 0
        var chunkSize = 10 * 1024
        var dataBuffer = ByteArray(chunkSize)
        while (bufferedInputStream.available() > 0) {
            // Cancellation is polled before each chunk, so at most one chunk is written after the
            // flag is set.
            if (listener?.isCancelled() == true) {
                isCancelled = true
                break
            }
            // The buffer shrinks to the remaining size so that the last read asks for exactly what
            // is left.
            if (bufferedInputStream.available() < chunkSize) {
                chunkSize = bufferedInputStream.available()
                dataBuffer = ByteArray(chunkSize)
            }
            // Only count bytes are written and added to read, so a short read never writes stale
            // buffer contents.
            val count = bufferedInputStream.read(dataBuffer, 0, dataBuffer.size)
            read += count
            destinationStream.write(dataBuffer, 0, count)
            listener?.onProgress(progress = (read * 100f / total).toInt())
        }
        destinationStream.flush()
        destinationStream.close()
        bufferedInputStream.close()
        fileInputStream.close()
        if (isCancelled) {
            // Deleting the partly written entry keeps a truncated file out of Downloads.
            resolver.delete(destinationUri, null, null)
            listener?.onCancel()
        } else {
            listener?.onComplete(message = context.resources.getString(R.string.r_downloading_success, sourceName))
        }
    } catch (e: IOException) {
        // Any IOException from opening the output stream or copying removes the inserted entry
        // before failure is reported.
        resolver.delete(destinationUri, null, null)
        listener?.onError(message = context.resources.getString(R.string.r_downloading_failed, sourceName))
    }
}

/**
 * Copies [file] to the [Environment.DIRECTORY_DOWNLOADS] on Android 9 and earlier.
 */
private fun copyToLegacyStorage(
    context: Context,
    file: File,
    listener: ProgressListener?
) {
    val sourceName = file.name
    // A null destination means no target file could be created, so the copy is not attempted.
    val destinationFile = createDownloadFile(fileName = sourceName)
    if (destinationFile == null) {
        listener?.onError(message = context.resources.getString(R.string.r_downloading_failed, sourceName))
        return
    }
    // Cancel, isCancelled and progress pass straight through. The completion and error messages
    // from copyFile are replaced with messages built from this file's name.
    copyFile(
        file = file,
        destinationFile = destinationFile,
        listener = object : ProgressListener {
            override fun onCancel() {
                listener?.onCancel()
            }

            override fun isCancelled(): Boolean {
                return listener?.isCancelled() == true
            }

            override fun onComplete(message: String) {
                listener?.onComplete(message = context.resources.getString(R.string.r_downloading_success, sourceName))
            }

            override fun onError(message: String) {
                listener?.onError(message = context.resources.getString(R.string.r_downloading_failed, sourceName))
            }

            override fun onProgress(progress: Int) {
                listener?.onProgress(progress)
            }
        }
    )
}

/**
 * Copies all files to the [Environment.DIRECTORY_DOWNLOADS]
 */
fun saveAllToDownloads(
    context: Context,
    list: List<File>,
    listener: NamedProgressListener?
) {
    // These counters are shared by every per-file listener created below and drive the overall
    // percentage and the final summary.
    var copied = 0
    var progress = 0
    var failed = 0
    // This sums all file lengths in bytes before the division below.
    var totalSize = 0f
    list.forEach {
        totalSize += it.length()
    }
    // totalSize is kept in hundredths so that fileProgress * progressRatio / totalSize is a percent
    // of all bytes. For example, with files of 300 and 100 bytes, totalSize is 4. At 50% of the
    // first file this gives 150 / 4 = 37. After the first file completes, progress becomes 75.
    totalSize /= 100
    list.forEach {
        // This is one hundredth of this file's length, so fileProgress times it gives bytes copied
        // so far.
        val progressRatio = it.length() / 100f
        // The caller learns which file is being copied before any of its progress arrives.
        listener?.onOutputNamed(it.name)
        val fileListener = object : ProgressListener {
            override fun onCancel() {
                listener?.onCancel()
            }

            override fun isCancelled(): Boolean {
                return listener?.isCancelled() == true
            }

            override fun onProgress(fileProgress: Int) {
                val totalProgress = progress + (fileProgress * progressRatio) / totalSize
                listener?.onProgress(totalProgress.toInt())
            }

            override fun onComplete(message: String) {
                // Each finished file adds its whole share to progress, truncated to an integer
                // percent.
                copied++
                progress += (progressRatio * 100 / totalSize).toInt()
                // A summary goes out only once every file has either completed or failed, so
                // earlier files report nothing here.
                val isCompleted = copied + failed == list.size
                if (!isCompleted) {
                    return
                }
                // With one file, that file's own name-based message is passed through unchanged.
                if (list.size == 1) {
                    listener?.onComplete(message)
                    return
                }
                // The text depends on the outcome. If all files were copied, it uses the count in
                // the success message. If all failed, it uses the count in the failure message.
                // For a mix, it uses a message with both counts.
                val summary = if (copied == list.size) {
                    context.resources.getString(R.string.r_downloading_success, copied.toString())
                } else if (failed == list.size) {
                    context.resources.getString(R.string.r_downloading_failed, failed.toString())
                } else if (copied > 0 && failed > 0) {
                    context.getString(R.string.downloading_success_and_fail_count, copied, failed)
                } else {
                    message
                }
                listener?.onComplete(summary)
            }

            override fun onError(message: String) {
                failed++
                val isCompleted = copied + failed == list.size
                if (!isCompleted) {
                    return
                }
                // A single-file failure stays an onError. With several files the final outcome
                // always arrives as onComplete, even when every file failed.
                if (list.size == 1) {
                    listener?.onError(message)
                    return
                }
                when {
                    copied > 0 && failed > 0 -> {
                        listener?.onComplete(context.getString(R.string.downloading_success_and_fail_count, copied, failed))
                    }

                    failed == list.size -> {
                        listener?.onComplete(context.resources.getString(R.string.r_downloading_failed, failed.toString()))
                    }
                }
            }
        }
        // API 29 (Q) and later write through MediaStore; older versions copy to legacy storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToDownloads(context, it, fileListener)
        } else {
            copyToLegacyStorage(context, it, fileListener)
        }
    }
}

/**
 * Checks if file with specific file name exists in the Downloads directory
 */
private fun existsInDownloads(context: Context, fileName: String): Boolean {
    // The query has no selection and fetches only display names, so every entry in the Downloads
    // collection is scanned here.
    val projection = arrayOf(MediaStore.Downloads.DISPLAY_NAME)
    val cursor = context.contentResolver.query(
        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
        projection,
        null,
        null,
        null,
        null
    )
    // use closes the cursor even on the early return; a null cursor counts as no match.
    cursor?.use { c ->
        if (c.moveToFirst()) {
            do {
                if (fileName.equals(c.getString(0), true)) return true
            } while (c.moveToNext())
        }
    }
    return false
}
