/*
 * Runs RecordingService under Robolectric with a shadow AudioRecord and checks what a recording
 * leaves behind: the WAV header and samples, the database row's duration, size and amplitudes, and
 * the toasts and notifications on failure. start stores the format in preferences and creates the
 * service with a start intent; press then sends later commands to that same service through the
 * notification's own PendingIntent. The recorder works on other threads, so waitFor mixes
 * main-looper idling with real sleeps. idleFor moves the main looper's virtual clock, which the
 * asserted durations follow.
 */
package com.welririx.soundrecorder.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.recorder.data.RecorderPreferences
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.RecorderApp
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordingServiceTest {
    private val app: RecorderApp = ApplicationProvider.getApplicationContext()
    private val prefs = RecorderPreferences(app)
    /**
     * Kept so that press delivers its commands to the service that start created.
     */
    private lateinit var controller: ServiceController<RecordingService>

    private fun start(format: String, path: String?): RecordingService {
        prefs.format = format
        val intent = Intent(app, RecordingService::class.java).setAction("ACTION_START_RECORDING_SERVICE")
        path?.let { intent.putExtra("EXTRAS_KEY_RECORD_PATH", it) }
        controller = Robolectric.buildService(RecordingService::class.java, intent).create().startCommand(0, 1)
        return controller.get()
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(condition: () -> Boolean) {
        // Up to 500 tries with a 10 ms real sleep each, about five seconds, before failing.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    // A notification button: its PendingIntent reaches StopRecordingReceiver, which starts the service.
    private fun press(action: String) {
        val button = Intent(app, StopRecordingReceiver::class.java).setAction(action)
        // FLAG_NO_CREATE returns only a PendingIntent that already exists for this request code
        // and intent, so the press finds the service's button instead of making a new one.
        val pending = PendingIntent.getBroadcast(app, 10, button, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        StopRecordingReceiver().onReceive(app, shadowOf(pending).savedIntent)
        // The receiver only asks to start the service; this hands that intent to the running
        // instance.
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
    }

    @Test
    fun wavRecordingPausedResumedStoppedLeavesFileAndRow() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offset: Int, size: Int, block: Boolean): Int {
                Thread.sleep(5)
                // Every byte read is 0x20, so the stored samples can be checked exactly.
                audioData.fill(0x20, offset, offset + size)
                return size
            }
        })
        val file = File(app.getExternalFilesDir(null), "Record-1.wav")
        val service = start("wav", file.path)
        // More than 44 bytes means audio has been written past the header.
        waitFor { service.appRecorder.isRecording() && file.length() > 44 }
        idleFor(1000)
        press("ACTION_PAUSE_RECORDING")
        assertTrue(service.appRecorder.isPaused())
        idleFor(1000)
        press("ACTION_PAUSE_RECORDING")
        assertTrue(service.appRecorder.isRecording())
        idleFor(1000)
        press("ACTION_STOP_RECORDING")
        waitFor { shadowOf(service).isStoppedBySelf }

        val bytes = file.readBytes()
        val header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF|WAVEfmt |data", "${String(bytes, 0, 4)}|${String(bytes, 8, 8)}|${String(bytes, 36, 4)}")
        // The RIFF size counts everything after its own 8-byte tag and length field.
        assertEquals(bytes.size - 8, header.getInt(4))
        // Channel count at 22, sample rate at 24 and bits per sample at 34: stereo, 44100 Hz, 16
        // bit.
        assertEquals(listOf(2, 44100, 16), listOf(header.getShort(22).toInt(), header.getInt(24), header.getShort(34).toInt()))
        assertEquals(bytes.size - 44, header.getInt(40))
        assertTrue(bytes.size > 44 && bytes.drop(44).all { it == 0x20.toByte() })
        val row = runBlocking { service.recordsRepo.getRecordById(prefs.activeRecordId) }!!
        // Three 1000 ms spans were advanced, but the paused one is not counted: 1000 + 1000 =
        // 2000.
        assertEquals(2000L, row.durationMS)
        assertEquals(bytes.size.toLong(), row.size)
        // Two 0x20 bytes read as one little-endian 16-bit sample give 0x2020.
        assertTrue(row.amps!!.contains(0x2020))
    }

    @Test
    fun startWithoutPathShowsErrorAndStops() {
        val service = start("m4a", null)
        assertEquals(app.getString(R.string.error_failed_to_init_recorder), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun lowSpaceStopsWithToastAndErrorNotification() {
        val service = start("m4a", File(app.getExternalFilesDir(null), "Record-2.m4a").path)
        waitFor { service.appRecorder.isRecording() }
        prefs.format = "none" // an unknown format leaves no recording time in the free space
        // Ten seconds of looper time give the recorder's progress ticks room to run the space
        // check.
        idleFor(10000)
        waitFor { shadowOf(service).isStoppedBySelf }
        assertEquals(app.getString(R.string.error_no_available_space), ShadowToast.getTextOfLatestToast())
        assertEquals("com.welririx.soundrecorder.RecordNotificationError",
            shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(303).channelId)

        // The stop came from inside a progress tick: the next recording still gets one amplitude per tick.
        val next = start("m4a", File(app.getExternalFilesDir(null), "Record-3.m4a").path)
        waitFor { next.appRecorder.isRecording() }
        idleFor(3000)
        press("ACTION_STOP_RECORDING")
        waitFor { shadowOf(next).isStoppedBySelf }
        val row = runBlocking { next.recordsRepo.getRecordById(prefs.activeRecordId) }!!
        assertEquals(3000L, row.durationMS)
        assertTrue("${row.amps!!.size} amplitudes", row.amps!!.size <= 31)
    }
}
