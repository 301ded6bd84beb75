/*
 * A foreground service that keeps playback alive while showing the record's name. Only a start
 * with ACTION_START_PLAYBACK_SERVICE posts the notification and registers playerListener on the
 * shared player; other starts do nothing. When the player stops or fails, the listener unregisters
 * itself, removes the notification and ends the service.
 */
package com.welririx.soundrecorder.services

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import app.media.RecordingException
import app.media.createPlayChannel
import app.media.createPlayNotification
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.MainActivity
import javax.inject.Inject
import player.Player
import player.PlayerListener

/**
 * Keeps playback in the foreground with a notification naming the record; it ends when the
 * shared player stops.
 */
class PlayerService : PlayerServiceBase() {
    /**
     * This must be set before the first start command, which calls addListener on it.
     */
    @Inject
    lateinit var player: Player

    private val playerListener = object : PlayerListener {
        override fun onStart() = Unit
        override fun onPause() = Unit
        override fun onProgress(positionMs: Long) = Unit
        override fun onBuffer(percent: Long) = Unit
        // An error ends the service just as a stop does.
        override fun onError(throwable: RecordingException) = onStop()

        override fun onStop() {
            // SoundPlayer keeps its listeners in a CopyOnWriteArraySet, so removing this one from
            // inside its own callback is allowed.
            player.removeListener(this)
            // STOP_FOREGROUND_REMOVE takes the notification down along with the foreground state.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The caller must use this exact action string and put the name in the record_name extra.
        if (intent?.action == "ACTION_START_PLAYBACK_SERVICE") {
            val manager = NotificationManagerCompat.from(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createPlayChannel(manager)?.let { manager.createNotificationChannel(it) }
            }
            val views = RemoteViews(packageName, R.layout.n_play)
            views.setTextViewText(R.id.txt_play_name, intent.getStringExtra("record_name"))
            val contentIntent = PendingIntent.getActivity(
                applicationContext, 0, Intent(applicationContext, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
            )
            // Id 501 differs from the download service's 502, so both notifications can show at
            // once.
            startForeground(501, createPlayNotification(this, contentIntent, views))
            // A repeated start adds the same listener object again, which a set ignores.
            player.addListener(playerListener)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // This covers a service destroyed while the player is still running, so the player keeps
        // no reference to it.
        player.removeListener(playerListener)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? = null
}
