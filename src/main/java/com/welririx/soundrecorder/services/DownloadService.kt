/*
 * A foreground service that saves one file to Downloads per start command. Each start queues a job
 * on a scope limited to one task at a time. The job's listener renames and advances the progress
 * notification and shows a toast when the save ends. A start carrying ACTION_CANCEL_DOWNLOAD sets
 * cancelled, which the copy reads through isCancelled, and stops the service. onDestroy then
 * cancels the queue.
 */
package com.welririx.soundrecorder.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.media.NamedProgressListener
import app.media.createDownloadChannel
import app.media.createDownloadNotification
import app.media.saveAllToDownloads
import com.welririx.soundrecorder.R
import concurrent.IoDispatcher
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Saves recordings to Downloads one at a time, in the order they were started, with a progress
 * notification whose cancel button ends the current save and drops the queued ones.
 */
@AndroidEntryPoint
class DownloadService : DownloadServiceBase() {
    /**
     * This field is read only through the lazy queue, because field injection happens when the
     * service is created, after construction.
     */
    @Inject
    @IoDispatcher
    lateinit var dispatcher: CoroutineDispatcher

    /**
     * limitedParallelism(1) allows at most one save at a time. The SupervisorJob keeps one failed
     * save from cancelling the jobs queued behind it.
     */
    private val queue by lazy { CoroutineScope(SupervisorJob() + dispatcher.limitedParallelism(1)) }
    private val mainHandler = Handler(Looper.getMainLooper())
    private var notificationManager: NotificationManagerCompat? = null
    /**
     * This flag is written on the main thread and read by the copy on the I/O thread, hence
     * Volatile. Once set, it stays true for this service instance.
     */
    @Volatile
    private var cancelled = false
    /**
     * Read by buildNotification, so every redraw shows the file currently being saved.
     */
    private var fileName = ""
    /**
     * Starting at -1 lets the first report, even one of 0, get through the duplicate check.
     */
    private var lastProgress = -1

    private val listener = object : NamedProgressListener {
        override fun onOutputNamed(name: String) {
            fileName = name
            // Redraws the notification at 0% so the new file name appears.
            showProgress(0)
        }

        override fun onProgress(progress: Int) = showProgress(progress)
        override fun isCancelled(): Boolean = cancelled
        // Nothing to do here: the cancel start has already set the flag and stopped the service.
        override fun onCancel() {}
        override fun onComplete(message: String) = showToast(message)
        override fun onError(message: String) = showToast(message)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A cancel start queues nothing. stopSelf leads to onDestroy, which cancels the scope.
        if (intent?.action == ACTION_CANCEL_DOWNLOAD) {
            cancelled = true
            stopSelf()
            return START_NOT_STICKY
        }
        // When there is no path, the job below still runs stopSelf(startId), so this start is
        // still counted.
        val path = intent?.getStringExtra(EXTRA_PATH)
        // A service started with startForegroundService must call startForeground promptly, so
        // this runs on every non-cancel start. The guard inside means the setup happens only once.
        startForegroundNotification()
        // stopSelf(startId) stops the service only after the save of the last start
        queue.launch {
            if (path != null) saveAllToDownloads(this@DownloadService, listOf(File(path)), listener)
            stopSelf(startId)
        }
        // NOT_STICKY means a killed service is not restarted; saves that were still queued are
        // lost.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The flag is set before the scope is cancelled, so a copy that checks isCancelled sees
        // it.
        cancelled = true
        queue.cancel()
        super.onDestroy()
    }

    private fun startForegroundNotification() {
        // The channel and the foreground notification are set up once per instance; later starts
        // reuse them.
        if (notificationManager != null) return
        notificationManager = NotificationManagerCompat.from(this).apply {
            // Notification channels exist only from Android O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createDownloadChannel(this)?.let { createNotificationChannel(it) }
            }
        }
        startForeground(NOTIFICATION_ID, buildNotification(0))
    }

    /**
     * The whole notification is rebuilt on every update. A tap opens the app's launch activity,
     * and the intent is null when the package has none.
     */
    private fun buildNotification(progress: Int) = createDownloadNotification(
        this,
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        },
        RemoteViews(packageName, R.layout.n_download).apply {
            setTextViewText(R.id.txt_download_name, fileName)
            setProgressBar(R.id.progress_download, 100, progress, false)
            // The cancel button sends an immutable broadcast with request code 11 to
            // StopDownloadReceiver, carrying ACTION_CANCEL_DOWNLOAD.
            setOnClickPendingIntent(
                R.id.btn_download_cancel,
                PendingIntent.getBroadcast(
                    this@DownloadService, 11,
                    Intent(this@DownloadService, StopDownloadReceiver::class.java).setAction(ACTION_CANCEL_DOWNLOAD),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
    )

    // Posts only whole-percent changes, as the copy reports every 10 KiB
    private fun showProgress(progress: Int) {
        // Repeated values are skipped, so reports of 42, 42, 43 post 42 and then 43. Nothing is
        // posted after a cancel.
        if (cancelled || progress == lastProgress) return
        lastProgress = progress
        notificationManager?.notify(NOTIFICATION_ID, buildNotification(progress))
    }

    private fun showToast(message: String) {
        // The listener runs on the I/O thread, so the toast is posted to the main looper. The
        // application context is used because the service may already be gone when the toast
        // shows.
        mainHandler.post { Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show() }
    }

    companion object {
        /**
         * The same action string is set on the broadcast intent and checked in onStartCommand.
         */
        const val ACTION_CANCEL_DOWNLOAD = "ACTION_CANCEL_DOWNLOAD"
        const val EXTRA_PATH = "download_path"
        private const val NOTIFICATION_ID = 502

        /**
         * ContextCompat uses startForegroundService on Android O and later, which obliges the
         * startForeground call made in onStartCommand.
         */
        fun start(context: Context, path: String) {
            ContextCompat.startForegroundService(
                context,
                Intent(context, DownloadService::class.java).putExtra(EXTRA_PATH, path)
            )
        }
    }
}
