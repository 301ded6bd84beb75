/*
 * Hands a recording to other apps through content URIs. recordUri turns a path into a FileProvider
 * URI, and openFile and shareFile wrap view and send intents in a chooser that grants read access.
 * sanitizeName cleans names for use as files.
 */
package app.media

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * getUriForFile throws when the file lies outside the paths configured for this provider
 * authority.
 */
private fun recordUri(context: Context, path: String) =
    FileProvider.getUriForFile(context, "com.welririx.soundrecorder.provider", File(path))

/**
 * Opens the recording in an app that plays audio.
 */
fun openFile(context: Context, path: String, name: String) {
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(recordUri(context, path), "audio/*")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // NEW_TASK lets a context that is not an Activity start the chooser.
    context.startActivity(Intent.createChooser(intent, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Sends the recording to another app.
 */
fun shareFile(context: Context, path: String, name: String, extension: String) {
    val intent = Intent(Intent.ACTION_SEND).setType(AudioFileInfo.getMimeType(File(path)))
        .putExtra(Intent.EXTRA_STREAM, recordUri(context, path))
        .putExtra(Intent.EXTRA_SUBJECT, "$name.$extension")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

// A name fit for a file: path and reserved characters become '_', outer blanks go.
fun sanitizeName(name: String): String = name.replace(Regex("[\\\\/:*?\"<>|\\n\\r\\t]"), "_").trim()
