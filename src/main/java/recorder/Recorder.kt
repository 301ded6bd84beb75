package recorder

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

/**
 * One audio format's capture; AppRecorder drives it.
 */
interface Recorder {
    fun start(context: Context, file: File, channels: Int, sampleRate: Int, bitrate: Int)
    fun pause()
    fun resume()
    fun stop()

    /**
     * The peak level (0..32767) since the last call.
     */
    fun maxAmplitude(): Int
}

/**
 * Capture through MediaRecorder; the subclass sets container, encoder and audio settings.
 */
abstract class MediaRecorderBase : Recorder {
    private var mediaRecorder: MediaRecorder? = null

    protected abstract fun MediaRecorder.configure(channels: Int, sampleRate: Int, bitrate: Int)

    override fun start(context: Context, file: File, channels: Int, sampleRate: Int, bitrate: Int) {
        @Suppress("DEPRECATION")
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        mediaRecorder = recorder
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.configure(channels, sampleRate, bitrate)
        recorder.setOutputFile(file.absolutePath)
        recorder.prepare()
        recorder.start()
    }

    override fun pause() { mediaRecorder?.pause() }

    override fun resume() { mediaRecorder?.resume() }

    override fun stop() {
        val recorder = mediaRecorder ?: return
        mediaRecorder = null
        try { recorder.stop() } finally { recorder.release() }
    }

    override fun maxAmplitude(): Int = mediaRecorder?.maxAmplitude ?: 0
}
