/*
 * Connects the shared AppRecorder to the UI by registering as its listener and turning each
 * callback into a RecorderState on uiState, alongside elapsed time, amplitude and a throttled file
 * size. On creation it picks the concrete recorder from the stored format and bumps a launch
 * counter that can raise the rating dialog flag. Starting a recording goes through
 * RecordingService with a path from RecordFileManager, while pause, resume and stop call
 * AppRecorder directly. The listener is removed in onCleared.
 */
package com.welririx.soundrecorder.ui.viewModels

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.welririx.soundrecorder.data.model.Record
import com.welririx.soundrecorder.services.RecordingService
import app.media.RecordingException
import app.media.findComponentActivity
import app.advert.rateDialog
import app.advert.setBottomSheetContent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import recorder.M4aRecorder
import recorder.ThreeGpRecorder
import recorder.WavRecorder
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import recorder.AppRecorder
import recorder.RecorderListener
import records.RecordInfo
import state.RecorderState
import app.recorder.data.RecordFileManager
import app.recorder.data.RecorderPreferences

/**
 * Hilt supplies all three format recorders, but init hands only one of them to AppRecorder.
 */
@HiltViewModel
class MainVM @Inject constructor(
    val prefs: RecorderPreferences,

    private val fileRepo: RecordFileManager,
    private val appRecorder: AppRecorder,
    private val recorderM4a: M4aRecorder,
    private val recorderWav: WavRecorder,
    recorder3GP: ThreeGpRecorder

) : ViewModel(), RecorderListener {
    /**
     * Replaced by every listener callback and by stopRecording; toggleRecording writes
     * Error("NoSpace") when storage is short.
     */
    val uiState = MutableStateFlow<RecorderState>(RecorderState.Idle)

    val elapsedMillis = MutableStateFlow(0L)
    val amplitude = MutableStateFlow(0)
    val currentRecord = MutableStateFlow<RecordInfo?>(null)
    val fileSize = MutableStateFlow(0L)
    /**
     * Starting at 0 means the first progress callback always reads the file size.
     */
    private var lastSizeUpdateMillis = 0L
    val showRatingDialog = MutableStateFlow(false)
    val showFeedbackDialog = MutableStateFlow(false)
    val recorder = appRecorder

    fun setState(state: RecorderState) { uiState.value = state }
    override fun onError(throwable: RecordingException) {
        // A null message becomes an empty string, so Error always carries non-null text.
        setState(RecorderState.Error(throwable.message ?: ""))
    }

    override fun onFinished(file: File, record: Record) {
        setState(RecorderState.Finished)
    }
    override fun onStarted(file: File) {
        setState(RecorderState.Started)
    }
    override fun onPaused() {
        setState(RecorderState.Paused)
    }
    override fun onResumed() {
        setState(RecorderState.Resumed)
    }
    override fun onProgress(millis: Long, level: Int) {
        elapsedMillis.value = millis
        amplitude.value = level
        // Update the size of the current recording only
        val currentFile = appRecorder.currentFile()
        val now = System.currentTimeMillis()
        // Example: with the last update at 6500, a callback at 9400 is skipped (2900) and one at
        // 10000 reads the size (3500 > 3000), so fileSize can lag by up to three seconds.
        if (currentFile != null && now - lastSizeUpdateMillis > 3000) {
            fileSize.value = currentFile.length()
            lastSizeUpdateMillis = now
        }
    }

    init {
        appRecorder.addListener(this)
        val format = prefs.format
        // Any stored value other than "wav" or "3gp" falls back to the M4A recorder.
        val recorder = when (format) {
            "wav" -> recorderWav
            "3gp" -> recorder3GP
            else -> recorderM4a
        }
        appRecorder.setRecorder(recorder)

        // Count app launches; the rating dialog is shown when the stored count is 4
        var launchCount = prefs.launchCount
        // Because the counter is written back on every launch, this fires once at 4; after
        // onDismiss resets it to 0, it fires again on the fifth later launch.
        if (launchCount == 4) {
            showRatingDialog.value = true
        }
        // Prefix increment stores the new value, so a stored 4 becomes 5.
        prefs.launchCount = ++launchCount
    }

    override fun onCleared() {
        super.onCleared()
        // Without this the recorder would keep calling into a cleared view model.
        appRecorder.removeListener(this)
    }

    fun setCurrentRecord(record: RecordInfo) {
        currentRecord.value = record
    }

    fun toggleRecording(context: Context) {
        // Space is checked before both resume and pause; when the recorder is neither paused nor
        // recording, nothing happens.
        if (fileRepo.hasEnoughSpace(context)) {
            if (appRecorder.isPaused()) appRecorder.resume()
            else if (appRecorder.isRecording()) appRecorder.pause()
        } else {
            setState(RecorderState.Error("NoSpace"))
        }
    }

    fun showRateDialog(context: Context) {
        val activity = context.findComponentActivity()
        if (activity != null) {
            // Each rating branch calls action last; mid and dismiss clear showRatingDialog, while
            // high rating sets showFeedbackDialog and leaves showRatingDialog as it is.
            activity.setBottomSheetContent { action ->
                rateDialog(
                    onMidRating = {
                        showRatingDialog.value = false
                        action()
                    },
                    onDismiss = {
                        prefs.launchCount = 0
                        showRatingDialog.value = false
                        action()
                    },
                    onHighRating = { _: Int ->
                        showFeedbackDialog.value = true
                        action()
                    },
                    onLowRating = { rate: Int ->
                        val feedbackIntent = Intent(Intent.ACTION_SENDTO).apply {
                            // Subject and body are URI-encoded so spaces, brackets and the newline
                            // survive in the mailto URI; the body carries the chosen rating.
                            data = Uri.parse(
                                "mailto:feedback@recorder.example?subject=" + Uri.encode("Recorder App [FEEDBACK]") +
                                    "&body=" + Uri.encode("Rate: $rate\nFeedback:")
                            )
                        }
                        context.startActivity(Intent.createChooser(feedbackIntent, "FEEDBACK"))
                        action()
                    },
                )
            }
        }
    }

    fun startRecordingService(context: Context) {
        val file = fileRepo.createOutputFile()
        // When createOutputFile returns null, the service receives a null path extra.
        val path = file?.absolutePath

        val serviceIntent = Intent(context, RecordingService::class.java).apply {
            action = "ACTION_START_RECORDING_SERVICE"
            putExtra("EXTRAS_KEY_RECORD_PATH", path)
        }
        // Recording itself begins inside the service, not in this method.
        context.startService(serviceIntent)
    }

    fun stopRecording() {
        // Calling this with no recording under way does nothing and leaves the state unchanged.
        if (appRecorder.isActive()) {
            appRecorder.stop()
            // Stopped is set here directly, not through a listener callback.
            setState(RecorderState.Stopped)
        }
    }
}
