/*
 * Builds the app's notifications and their Android 8+ channels. Each create*Notification only
 * builds a Notification for a fixed channel ID, and the caller posts it. On API 26+ the caller
 * must first register the matching channel. The channel factories build that channel but do not
 * register it. showSpaceErrorNotification runs the whole sequence itself: it registers its channel
 * when needed, builds an alerting notification and posts it.
 */
package app.media

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.welririx.soundrecorder.R

/**
 * Ongoing save-progress notification whose layout is the caller's RemoteViews.
 */
fun createDownloadNotification(
    context: Context,
    intent: PendingIntent?,
    contentView: RemoteViews?
) : Notification {
    // This ID must match the channel built by createDownloadChannel. On API 26+ a notification
    // posted to a channel that was never created is not shown.
    return NotificationCompat.Builder(context,"com.welririx.soundrecorder.DownloadNotification").apply {
        // setWhen stamps the build time, which is shown as the notification's time.
        setWhen(System.currentTimeMillis());
        setContentTitle(context.getString(R.string.app_name))
        setSmallIcon(R.drawable.ic_download)
        setPriority(3);
        setContentIntent(intent);
        setCustomContentView(contentView);
        setOngoing(true);
        // Repeated posts under the same ID update the view without alerting again.
        setOnlyAlertOnce(true);
        // 0 turns off the default sound, vibration and lights.
        setDefaults(0)
        // Silences only pre-26 devices. On 26+ sound comes from the channel, which the channel
        // factories clear with setSound(null, null).
        setSound(null);
    }.build()
}
/**
 * Same build as the download notification except for the channel, icon and priority.
 */
fun createPlayNotification(
    context: Context,
    intent: PendingIntent?,
    contentView: RemoteViews?
) : Notification {
    return NotificationCompat.Builder(context,"com.welririx.soundrecorder.PlayNotification")
        .apply {
        setWhen(System.currentTimeMillis());
        setContentTitle(context.getString(R.string.app_name))
        setSmallIcon(R.drawable.ic_notification)
        setPriority(5);
        setContentIntent(intent);
        setCustomContentView(contentView);
        setOngoing(true);
        setOnlyAlertOnce(true);
        setDefaults(0)
        setSound(null);
    }.build()
}
/**
 * Unlike the other two builders it does not call setOngoing, so it keeps the builder default.
 */
fun createRecordNotification(
    context: Context,
    intent: PendingIntent?,
    contentView: RemoteViews?
) : Notification {
    return NotificationCompat.Builder(context,"com.welririx.soundrecorder.RecordNotification")
        .apply {
            setWhen(System.currentTimeMillis());
            setContentTitle(context.getString(R.string.app_name))
            setSmallIcon(R.drawable.ic_notification)
            setPriority(5);
            setContentIntent(intent);
            setCustomContentView(contentView);
            setOnlyAlertOnce(true);
            setDefaults(0)
            setSound(null);
    }.build()
}
// Each channel factory returns null when the channel already exists.
fun createDownloadChannel(compat: NotificationManagerCompat?) = if (compat?.getNotificationChannel("com.welririx.soundrecorder.DownloadNotification") == null) {
    // Channel settings are fixed once the channel exists. The factory returns null then, so
    // changing importance or sound here only affects fresh installs.
    NotificationChannel("com.welririx.soundrecorder.DownloadNotification", "Save Notification", NotificationManager.IMPORTANCE_DEFAULT)
        .apply {
            lightColor = Color.YELLOW;
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setSound(null, null)
            enableLights(false)
            enableVibration(false)
        }
} else null
/**
 * Built with IMPORTANCE_HIGH, while the download channel and the generic channel use
 * IMPORTANCE_DEFAULT.
 */
fun createPlayChannel(compat: NotificationManagerCompat?) = if (compat?.getNotificationChannel("com.welririx.soundrecorder.PlayNotification") == null) {
    NotificationChannel("com.welririx.soundrecorder.PlayNotification", "Play Notification", NotificationManager.IMPORTANCE_HIGH)
        .apply {
            lightColor = Color.BLUE;
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setSound(null, null)
            enableLights(false)
            enableVibration(false)
        }
} else null
/**
 * Generic factory for any channel ID. As with the others, a null compat skips the lookup, so a new
 * channel is always returned.
 */
fun createChannel(compat: NotificationManagerCompat?, channelId: String, channelName: String) = if (compat?.getNotificationChannel(channelId) == null) {
    NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
        lightColor = Color.RED;
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        setSound(null, null)
        enableLights(false)
        enableVibration(false)
    }
} else null
/**
 * TargetApi only silences lint; the runtime SDK check below does the actual gating.
 */
@TargetApi(Build.VERSION_CODES.O)
fun showSpaceErrorNotification(compat: NotificationManagerCompat?,context: Context,intent: PendingIntent){
    // NotificationChannel only exists from API 26, so the channel is built only behind this check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createChannel(compat,"com.welririx.soundrecorder.RecordNotificationError","RecordNotificationError")?.let {
            compat?.createNotificationChannel(it)
        }
    }
    // Vibration, lights and sound set here take effect only below API 26. From 26 the error
    // channel decides, and it is built with all of them off. Auto-cancel removes the notification
    // when it is tapped.
    val notification = NotificationCompat.Builder(context, "com.welririx.soundrecorder.RecordNotificationError")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.error_no_available_space))
            .setContentIntent(intent)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setLights(Color.RED, 500, 500)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX);
    val notificationManager = NotificationManagerCompat.from(context);
    // The fixed ID 303 makes each new space error replace the previous one instead of stacking.
    notificationManager.notify(303, notification.build());
}
