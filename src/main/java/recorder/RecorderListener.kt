package recorder

import app.media.RecordingException
import com.welririx.soundrecorder.data.model.Record
import java.io.File

/**
 * AppRecorder's events, all on the main thread.
 */
interface RecorderListener {
    fun onStarted(file: File)
    fun onPaused()
    fun onResumed()
    fun onProgress(millis: Long, level: Int)
    fun onFinished(file: File, record: Record)
    fun onError(throwable: RecordingException)
}
