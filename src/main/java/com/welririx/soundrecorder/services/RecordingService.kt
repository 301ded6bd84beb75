/*
 * Runs audio recording as a foreground service that is driven by intent actions. onCreate picks
 * the recorder from the stored format and registers one listener with appRecorder, and
 * onStartCommand routes the start, stop, stop-service and pause/resume actions. Starting shows a
 * foreground notification whose buttons send broadcasts to StopRecordingReceiver, which feeds the
 * action back into this service. The listener keeps the notification's text and icons in step with
 * the recording state, checks free space while recording and calls shutdown when recording
 * finishes or fails. shutdown removes the listener, leaves the foreground state and stops the
 * service, and every failure path in this class ends there.
 */
package com.welririx.soundrecorder.services

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.data.model.Record
import com.welririx.soundrecorder.ui.MainActivity
import app.recorder.data.RecordFileManager
import app.recorder.data.RecorderPreferences
import app.recorder.data.RecordsRepository
import concurrent.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import player.Player
import recorder.AppRecorder
import recorder.M4aRecorder
import recorder.Recorder
import recorder.RecorderListener
import recorder.ThreeGpRecorder
import recorder.WavRecorder
import app.media.RecorderInitError
import app.media.RecordingErrorMessages
import app.media.RecordingException
import app.media.createChannel
import app.media.createRecordNotification
import util.post
import app.media.showSpaceErrorNotification
import java.io.File
import java.io.IOException

class RecordingService : RecordingServiceBase() {
    @Inject
    @IoDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    lateinit var player: Player

    @Inject
    lateinit var recordsRepo: RecordsRepository

    @Inject
    lateinit var fileRepo: RecordFileManager

    @Inject
    lateinit var appRecorder: AppRecorder

    @Inject
    lateinit var recorderWav: WavRecorder

    @Inject
    lateinit var recorderM4a: M4aRecorder

    @Inject
    lateinit var recorder3GP: ThreeGpRecorder

    /**
     * Chosen in onCreate from the format setting; startRecording does nothing at all while this is
     * null.
     */
    private var recorder: Recorder? = null
    /**
     * Created in onCreate; it supplies the format, channel count, sample rate and bitrate, and
     * receives the id of the record being written.
     */
    private var settings: RecorderPreferences? = null

    private var notificationManager: NotificationManagerCompat? = null
    /**
     * Kept so that updateNotification can change the same views the foreground notification was
     * built from and post them again.
     */
    private var notificationViews: RemoteViews? = null
    private var recorderCallback: RecorderListener? = null
    private var contentIntent: PendingIntent? = null
    /**
     * Becomes true only after startForeground and false in shutdown; it blocks a second start and
     * stops updates to a notification that has been removed.
     */
    private var isForeground = false

    private fun buildContentIntent(): PendingIntent {
        val notificationIntent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
        }
        // Tapping the notification opens MainActivity; the same intent is built again for the
        // space-error notification.
        return PendingIntent.getActivity(
            applicationContext,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createActionIntent(action: String): PendingIntent {
        val intent = Intent(applicationContext, StopRecordingReceiver::class.java).apply {
            this.action = action
        }
        // Stop and pause both use request code 10 and the same receiver, but their actions differ,
        // so Android treats them as two separate PendingIntents.
        return PendingIntent.getBroadcast(
            applicationContext,
            10,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * With a message the toast shows the string resource, a line break, then the message; without
     * one it shows only the resource text.
     */
    private fun showToast(strRes: Int, msg: String? = null) {
        val text = getString(strRes)
        Toast.makeText(
            applicationContext,
            if (msg != null) "$text\n$msg" else text,
            Toast.LENGTH_LONG
        ).show()
    }

    private fun startForegroundNotification() {
        notificationManager = NotificationManagerCompat.from(this).apply {
            // Channels exist only from Android O onward; if createChannel returns null, no channel
            // is registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(
                    this,
                    RECORD_NOTIFICATION_CHANNEL_ID,
                    RECORD_NOTIFICATION_CHANNEL_NAME
                )?.let { createNotificationChannel(it) }
            }
        }
        val views = RemoteViews(
            packageName,
            R.layout.n_record
        ).also {
            notificationViews = it
        }
        views.setOnClickPendingIntent(
            R.id.btn_recording_stop,
            createActionIntent("ACTION_STOP_RECORDING")
        )
        views.setOnClickPendingIntent(
            R.id.btn_recording_pause,
            createActionIntent("ACTION_PAUSE_RECORDING")
        )
        views.setTextViewText(R.id.txt_recording_progress, resources.getString(R.string.recording_is_on))
        contentIntent = buildContentIntent()
        val notification = createRecordNotification(this, contentIntent, views)
        // Id 500 is also used by updateNotification, so its notify replaces this foreground
        // notification rather than adding a second one.
        startForeground(500, notification)
        isForeground = true
    }

    /**
     * Checks free space, skips the start if appRecorder is already active, and stops any playback.
     * On the IO dispatcher it then inserts an empty record to get its id, stores that id as the
     * active record and posts the actual start. If settings is null, the start uses 2 channels,
     * 44100 Hz and 128000 bps.
     */
    private fun startRecording(recordPath: String) {
        recorder?.let { rec ->
            appRecorder.setRecorder(rec)
            try {
                if (fileRepo.hasEnoughSpace(applicationContext)) {
                    // When a recording is already active nothing else happens, and the
                    // notification that was just shown stays up.
                    if (!appRecorder.isActive()) {
                        if (player.isPlaying() || player.isPaused()) {
                            player.stop()
                        }
                        // A new scope is made for each start and is not kept, so shutdown does not
                        // cancel it.
                        CoroutineScope(ioDispatcher).launch {
                            try {
                                val id = recordsRepo.insertEmptyFileAndGetId(recordPath)
                                // The id is stored before the recorder starts, so it is already
                                // set when recording begins.
                                settings?.activeRecordId = id
                                post {
                                    appRecorder.start(
                                        this@RecordingService,
                                        recordPath,
                                        settings?.channels ?: 2,
                                        settings?.sampleRate ?: 44100,
                                        settings?.bitrate ?: 128000
                                    )
                                }
                            } catch (err: IOException) {
                                // Each failure while creating the record is posted back, shows a
                                // toast and ends the service, so no recording starts.
                                post {
                                    showToast(R.string.error_unknown, err.message)
                                    shutdown()
                                }
                            } catch (err: OutOfMemoryError) {
                                post {
                                    showToast(R.string.error_no_available_space)
                                    shutdown()
                                }
                            } catch (err: IllegalStateException) {
                                post {
                                    showToast(R.string.error_unknown, err.message)
                                    shutdown()
                                }
                            }
                        }
                    }
                } else {
                    showToast(R.string.error_no_available_space)
                    shutdown()
                }
            } catch (err: IllegalArgumentException) {
                showToast(R.string.error_failed_access_to_storage)
                shutdown()
            }
        }
    }

    /**
     * Reached from listener errors, onFinished, failed starts and the stop-service action.
     * Removing the listener first stops later recorder callbacks from reaching this service.
     */
    private fun shutdown() {
        recorderCallback?.let {
            appRecorder.removeListener(it)
        }
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        isForeground = false
    }

    private fun updateNotification(recording: Boolean) {
        // Returns early before startForegroundNotification has created the views, and after
        // shutdown.
        val localViews = notificationViews ?: return
        if (!isForeground) {
            return
        }
        // When recording, the status icon shows record and the button offers pause; when paused,
        // both icons swap and the text changes to paused.
        val progressTextRes = if (recording) {
            R.string.recording_is_on
        } else {
            R.string.recording_paused
        }
        val statusIconRes = if (recording) R.drawable.ic_record else R.drawable.ic_pause
        val buttonIconRes = if (recording) R.drawable.ic_pause else R.drawable.ic_record;
        localViews.setTextViewText(
            R.id.txt_recording_progress,
            resources.getString(progressTextRes)
        )
        localViews.setImageViewResource(R.id.recordStatusImage, statusIconRes)
        localViews.setImageViewResource(R.id.btn_recording_pause, buttonIconRes)
        notificationManager?.notify(
            500,
            createRecordNotification(this, contentIntent, localViews)
        )
    }

    override fun onCreate() {
        super.onCreate()
        settings = RecorderPreferences(this)
        // "wav" selects WAV and "3gp" selects 3GP; any other value, including null, falls back to
        // M4A.
        recorder = when (settings?.format) {
            "wav" -> recorderWav
            "3gp" -> recorder3GP
            else -> recorderM4a
        }
        recorderCallback = object : RecorderListener {
            // Makes the space check run only once per ten-second window; it is set to true again
            // once progress leaves the first second.
            private var checkSpace = true

            override fun onError(throwable: RecordingException) {
                showToast(RecordingErrorMessages.getErrorStringRes(throwable))
                shutdown()
            }

            override fun onFinished(file: File, record: Record) {
                shutdown()
            }

            override fun onStarted(file: File) {
                updateNotification(true)
            }

            override fun onPaused() {
                updateNotification(false)
            }

            override fun onResumed() {
                updateNotification(true)
            }

            override fun onProgress(millis: Long, level: Int) {
                // Free space is checked once in the first second of every ten-second span.
                try {
                    // Example: at 10200 ms, 10200 % 10000 = 200, so space is checked and
                    // checkSpace turns false; at 10700 ms the check is skipped; at 11200 ms the
                    // remainder is 1200, which resets the flag; at 20100 ms it checks again.
                    if (millis % 10000 < 1000) {
                        if (checkSpace) {
                            if (!fileRepo.hasEnoughSpace(applicationContext)) {
                                // Stopping the recorder leads to onFinished or onError, which shut
                                // the service down.
                                appRecorder.stop()
                                post {
                                    Toast.makeText(
                                        applicationContext,
                                        R.string.error_no_available_space,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                showSpaceErrorNotification(
                                    notificationManager,
                                    applicationContext,
                                    buildContentIntent()
                                )
                            }
                            checkSpace = false
                        }
                    } else {
                        checkSpace = true
                    }
                } catch (err: IllegalArgumentException) {
                    appRecorder.stop()
                    showSpaceErrorNotification(
                        notificationManager,
                        applicationContext,
                        buildContentIntent()
                    )
                }
            }
        }
        // Registered once for each service instance and removed in shutdown.
        appRecorder.addListener(recorderCallback as RecorderListener)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // A null intent or a missing action changes nothing and only defers to the base class.
        if (intent == null || action.isNullOrEmpty()) {
            return super.onStartCommand(intent, flags, startId)
        }
        when (action) {
            "ACTION_START_RECORDING_SERVICE" -> {
                // A start while already in the foreground is ignored, so repeated start intents do
                // not restart a recording.
                if (!isForeground) {
                    startForegroundNotification()
                    if (intent.hasExtra("EXTRAS_KEY_RECORD_PATH")) {
                        val recordPath = intent.getStringExtra("EXTRAS_KEY_RECORD_PATH");
                        // If the extra is present but null, this returns without recording, and
                        // the foreground notification stays up.
                        startRecording(recordPath ?: return super.onStartCommand(intent, flags, startId))
                    } else {
                        showToast(RecordingErrorMessages.getErrorStringRes(RecorderInitError()))
                        shutdown()
                    }
                }
            }
            "ACTION_STOP_RECORDING_SERVICE" -> {
                shutdown()
            }
            "ACTION_STOP_RECORDING" -> {
                // Only stops the recorder. The service shuts itself down in onFinished or onError.
                appRecorder.stop()
            }
            "ACTION_PAUSE_RECORDING" -> {
                // The notification's single pause button toggles between pause and resume,
                // depending on the current state.
                if (appRecorder.isRecording()) {
                    appRecorder.pause()
                } else {
                    appRecorder.resume()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The service cannot be bound; it is controlled only through started intents.
     */
    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        /**
         * Used only on Android O and later to create the channel for the recording notification.
         */
        private const val RECORD_NOTIFICATION_CHANNEL_ID =
            "com.welririx.soundrecorder.RecordNotification"
        private const val RECORD_NOTIFICATION_CHANNEL_NAME = "Record Notification"
    }
}
