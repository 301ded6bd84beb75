/*
 * Drives DownloadService the way the app starts it: the start intent is taken from the shadow
 * application and delivered by hand. The service's coroutine work goes into a queue the test
 * drains itself. The shadow content resolver routes writes for the Downloads entry into an
 * in-memory stream, so a test can compare bytes, cancel in the middle of a write, and check
 * deletes, toasts and whether the service stopped itself.
 */
package com.welririx.soundrecorder.services

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val entry = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1")
    private val tasks = ArrayDeque<Runnable>()
    /**
     * Swapping the dispatcher for one that only queues runnables keeps the copy from running until
     * save drains the queue on the test thread.
     */
    private val service = Robolectric.buildService(DownloadService::class.java).create()
        .also { it.get().dispatcher = Executor { r -> tasks.add(r) }.asCoroutineDispatcher() }
    /**
     * 25,000 bytes counting 0 to 255 and over again, so a dropped or reordered chunk shows up in
     * the comparison.
     */
    private val file = File(app.filesDir, "Record-1.m4a").apply { writeBytes(ByteArray(25_000) { it.toByte() }) }

    // DownloadService.start as ListVM calls it, delivered to the service
    private fun save(saved: ByteArrayOutputStream) {
        shadowOf(app.contentResolver).registerOutputStream(entry, saved)
        DownloadService.start(app, file.path)
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        // Drains tasks in order, including any that the running ones queue, until none are left.
        while (tasks.isNotEmpty()) tasks.removeFirst().run()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun savesTheFileToDownloadsAndStops() {
        val saved = ByteArrayOutputStream()
        save(saved)
        assertArrayEquals(file.readBytes(), saved.toByteArray())
        assertEquals("Record-1.m4a saved to Downloads", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun cancelFromTheNotificationDropsThePartialFile() {
        // the cancel button is pressed while the first chunk is written
        save(object : ByteArrayOutputStream() {
            override fun write(b: ByteArray, off: Int, len: Int) {
                super.write(b, off, len)
                // The buffer holds exactly len bytes only right after its first write, so the
                // cancel fires once: a first write of 8192 bytes gives size 8192, and a second
                // gives 16384 against 8192.
                if (size() == len) {
                    StopDownloadReceiver().onReceive(app, Intent(DownloadService.ACTION_CANCEL_DOWNLOAD))
                    service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
                }
            }
        })
        assertEquals(listOf(entry), shadowOf(app.contentResolver).deleteStatements.map { it.uri })
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
