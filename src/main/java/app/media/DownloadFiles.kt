/*
 * Saves files to the public Downloads directory and reports progress while doing it.
 * createDownloadFile makes an empty target file, then copyFile streams the source into it while
 * polling the listener. copyFile ends by calling onComplete, onCancel or onError. AudioFileInfo
 * supplies the MIME type that sharing uses.
 */
package app.media

import android.os.Environment
import java.io.File
import java.io.IOException

/** Progress of one save to Downloads; [isCancelled] is polled between chunks. */
interface ProgressListener {
    fun onCancel()
    fun isCancelled(): Boolean
    fun onProgress(progress: Int)
    fun onComplete(message: String)
    fun onError(message: String)
}

/** Also told the name of each file as its save starts. */
interface NamedProgressListener : ProgressListener {
    fun onOutputNamed(name: String)
}

/**
 * Any extension other than wav or 3gp, m4a included, is reported as audio/mp4.
 */
object AudioFileInfo {
    fun getMimeType(file: File): String = when (file.extension.lowercase()) {
        "wav" -> "audio/wav"
        "3gp" -> "audio/3gpp"
        else -> "audio/mp4"
    }
}

/**
 * A new empty file in the public Downloads directory (Android 9 and earlier); null when the name
 * is taken or the file can't be made.
 */
fun createDownloadFile(fileName: String): File? = try {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    dir.mkdirs()
    // createNewFile returns false when the name already exists, so takeIf yields null. A failed
    // mkdirs shows up as an IOException here.
    File(dir, fileName).takeIf { it.createNewFile() }
} catch (e: IOException) {
    null
}

/** Copies in 10 KiB chunks; a cancelled or failed copy deletes [destinationFile]. */
fun copyFile(file: File, destinationFile: File, listener: ProgressListener) {
    // Set only inside the loop, so the delete and onCancel run after both streams are closed.
    var cancelled = false
    try {
        val total = file.length()
        var copied = 0L
        file.inputStream().use { input ->
            destinationFile.outputStream().use { output ->
                val buffer = ByteArray(10 * 1024)
                while (true) {
                    if (listener.isCancelled()) {
                        cancelled = true
                        break
                    }
                    val count = input.read(buffer)
                    if (count < 0) break
                    output.write(buffer, 0, count)
                    copied += count
                    // Percent of the source copied so far; for example 25,600 of 102,400 bytes
                    // gives 25.
                    listener.onProgress(progress = (copied * 100 / total).toInt())
                }
            }
        }
    } catch (e: IOException) {
        // By now use has closed both streams, so the partial file can be deleted.
        destinationFile.delete()
        listener.onError(message = e.message ?: destinationFile.name)
        return
    }
    if (cancelled) {
        destinationFile.delete()
        listener.onCancel()
    } else {
        listener.onComplete(message = destinationFile.path)
    }
}
