/*
 * A recorder that moves from inactive to recording, between recording and paused, and back to
 * inactive on stop. recordedMillis holds the time from finished segments and resumedAt marks the
 * start of the running one. The main-looper ticker adds one amplitude sample to amps each time it
 * runs. stop looks up and updates the record on the I/O dispatcher, then reports onFinished or an
 * error.
 */
package recorder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.media.RecordingError
import app.media.RecordingException
import app.recorder.data.RecorderPreferences
import app.recorder.data.RecordsRepository
import concurrent.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import records.RecordInfo
import util.post
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The one recorder that the UI and RecordingService share: drives the chosen Recorder, reports
 * to every listener (a progress tick every 100 ms) and on stop writes the duration, size and
 * amplitudes into the row whose id was active at start.
 */
@Singleton
class AppRecorder @Inject constructor(
    private val recordsRepo: RecordsRepository,
    private val prefs: RecorderPreferences,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    private val listeners = CopyOnWriteArraySet<RecorderListener>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Chosen through setRecorder. While it is null, start does nothing.
     */
    private var recorder: Recorder? = null
    private var file: File? = null
    /**
     * The id is read from prefs at start and used by stop to find the row to update.
     */
    private var recordId = -1L
    private var active = false
    private var paused = false
    private var recordedMillis = 0L
    private var resumedAt = 0L
    /**
     * Holds one sample per tick, so 5 s of recording gives about 50 samples. It is cleared at
     * every start.
     */
    private val amps = ArrayList<Int>()

    private val ticker = object : Runnable {
        override fun run() {
            // Records a level of 0 when there is no recorder.
            val level = recorder?.maxAmplitude() ?: 0
            amps.add(level)
            val millis = millis()
            listeners.forEach { it.onProgress(millis, level) }
            // A listener may have stopped or paused the recording during this tick.
            if (isRecording()) handler.postDelayed(this, 100)
        }
    }

    /**
     * elapsedRealtime keeps counting through sleep. For example, start at 1000, pause at 4000
     * (recordedMillis becomes 3000), resume at 10000, and a read at 12500 gives 3000 + 2500 =
     * 5500.
     */
    private fun millis() =
        if (active && !paused) recordedMillis + SystemClock.elapsedRealtime() - resumedAt else recordedMillis

    private fun reportError(code: Int) {
        val e: RecordingException = RecordingError(code)
        listeners.forEach { it.onError(e) }
    }

    fun addListener(listener: RecorderListener) { listeners.add(listener) }

    fun removeListener(listener: RecorderListener) { listeners.remove(listener) }

    /**
     * Ignored while a recording is active, so a new choice applies to the next recording.
     */
    fun setRecorder(recorder: Recorder) {
        if (!active) this.recorder = recorder
    }

    fun isActive() = active

    fun isRecording() = active && !paused

    fun isPaused() = paused

    fun currentFile(): File? = file

    /**
     * The path is empty when no recording has been started.
     */
    fun currentRecord() = RecordInfo(file?.path ?: "", millis())

    fun start(context: Context, path: String, channels: Int, sampleRate: Int, bitrate: Int) {
        // With no recorder set, start returns silently and reports no error.
        val rec = recorder ?: return
        val output = File(path)
        try {
            rec.start(context, output, channels, sampleRate, bitrate)
        } catch (e: Exception) {
            reportError(RecordingException.ERROR_FAILED_TO_INIT_RECORDER)
            return
        }
        file = output
        // The row id is captured now, so changing activeRecordId during the recording doesn't
        // redirect the update.
        recordId = prefs.activeRecordId
        active = true
        paused = false
        recordedMillis = 0L
        resumedAt = SystemClock.elapsedRealtime()
        amps.clear()
        listeners.forEach { it.onStarted(output) }
        handler.post(ticker)
    }

    fun pause() {
        if (!isRecording()) return
        recorder?.pause()
        // The running segment is folded in before paused is set, because millis() reads paused.
        recordedMillis = millis()
        paused = true
        handler.removeCallbacks(ticker)
        listeners.forEach { it.onPaused() }
    }

    fun resume() {
        if (!active || !paused) return
        recorder?.resume()
        paused = false
        // A new segment begins here; time spent paused is never counted.
        resumedAt = SystemClock.elapsedRealtime()
        handler.post(ticker)
        listeners.forEach { it.onResumed() }
    }

    fun stop() {
        if (!active) return
        // The duration is read before active is cleared, so the running segment is counted.
        val duration = millis()
        handler.removeCallbacks(ticker)
        active = false
        paused = false
        recordedMillis = duration
        try {
            // The recorder is already marked inactive; if stop throws, an error is reported and no
            // row is updated.
            recorder?.stop()
        } catch (e: RuntimeException) {
            reportError(RecordingException.ERROR_ON_RECORDING)
            return
        }
        val output = file ?: return
        val id = recordId
        // A copy is taken so that a start before the update finishes can clear amps without
        // changing what gets saved.
        val savedAmps = amps.toList()
        CoroutineScope(ioDispatcher).launch {
            // A missing row makes the record null, and an error is reported instead of onFinished.
            val record = recordsRepo.getRecordById(id)
                ?.copy(durationMS = duration, size = output.length(), amps = savedAmps)
                ?.also { recordsRepo.updateRecord(it) }
            post {
                if (record != null) listeners.forEach { it.onFinished(output, record) }
                else reportError(RecordingException.ERROR_ON_RECORDING)
            }
        }
    }
}
