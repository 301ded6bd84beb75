/*
 * Plays a registered fake media file through the app's shared player, then starts PlayerService
 * against it and walks pause, resume, seek and stop. It checks that the service holds the same
 * player object, runs in the foreground and stops itself once playback stops. Playback runs on the
 * main looper's virtual clock, so progress only arrives when the test advances it.
 */
package com.welririx.soundrecorder.services

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.media.RecordingException
import com.welririx.soundrecorder.RecorderApp
import java.io.File
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import player.PlayerListener

@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    @Test
    fun playPauseResumeSeekStopThroughServiceAndSharedPlayer() {
        val app: RecorderApp = ApplicationProvider.getApplicationContext()
        val path = File(app.filesDir, "Record-1.m4a").path
        // A 5000 ms file with no preparation delay, so play starts without waiting on the clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(5000, 0))
        // Starts below any real position so a missing progress callback can't pass the check.
        var position = -1L
        val player = app.player
        player.addListener(object : PlayerListener {
            override fun onStart() = Unit
            override fun onPause() = Unit
            override fun onProgress(positionMs: Long) { position = positionMs }
            override fun onStop() = Unit
            override fun onBuffer(percent: Long) = Unit
            override fun onError(throwable: RecordingException) = Unit
        })
        player.play(path)
        val intent = Intent(app, PlayerService::class.java).setAction("ACTION_START_PLAYBACK_SERVICE")
        val service = Robolectric.buildService(PlayerService::class.java, intent.putExtra("record_name", "Record-1"))
            .create().startCommand(0, 1).get()
        assertSame(player, service.player)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(player.isPlaying())

        player.pause()
        assertTrue(player.isPaused() && !player.isPlaying())
        player.resume()
        player.seekTo(3000)
        // Advancing 300 ms of looper time lets the player's progress callbacks run and report the
        // position after the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(player.isPlaying() && position >= 3000)
        player.stop()
        assertFalse(player.isPlaying())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
