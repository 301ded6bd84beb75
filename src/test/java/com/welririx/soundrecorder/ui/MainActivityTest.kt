/*
 * Drives MainActivity's Compose screen: the record button through start, pause, resume and stop,
 * checked against MainVM's state, and each settings destination opened and then closed with back.
 * Robolectric does not run started services, so the test takes the intent the screen sent and runs
 * RecordingService itself. The file also holds helpers shared with other screen tests:
 * grantPermissions sets up the app before launch, and the waitFor and back extensions work on any
 * Compose test rule.
 */
package com.welririx.soundrecorder.ui

import android.Manifest
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.welririx.soundrecorder.services.RecordingService
import com.welririx.soundrecorder.ui.viewModels.MainVM
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import state.RecorderState

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Order 0 puts this rule outside the activity rule, so permissions are granted before
     * MainActivity is created.
     */
    @get:Rule(order = 0)
    val permissions = grantPermissions()

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun recordButtonStartsPausesResumesAndStopsTheRecording() {
        // viewModels on the activity gives the same MainVM the screen uses.
        val vm = app.activity.viewModels<MainVM>().value
        app.onNodeWithContentDescription("Record").performClick()
        val intent = shadowOf(app.activity.application).nextStartedService
        assertEquals("ACTION_START_RECORDING_SERVICE", intent.action)
        val file = File(intent.getStringExtra("EXTRAS_KEY_RECORD_PATH")!!)
        Robolectric.buildService(RecordingService::class.java, intent).create().startCommand(0, 1)
        // Started is reached from other threads, so it is polled rather than read once.
        waitFor { vm.uiState.value == RecorderState.Started }
        app.onNodeWithContentDescription("Record").performClick()
        assertEquals(RecorderState.Paused, vm.uiState.value)
        app.onNodeWithContentDescription("Record").performClick()
        assertEquals(RecorderState.Resumed, vm.uiState.value)
        app.onNodeWithContentDescription("Stop").performClick()
        app.waitForIdle()
        // Stop may leave either Stopped or Finished by the time the screen is idle; both mean the
        // recording ended.
        assertTrue(vm.uiState.value is RecorderState.Stopped || vm.uiState.value is RecorderState.Finished)
        assertTrue(file.exists() && !vm.recorder.isActive())
    }

    @Test
    fun eachDestinationOpensFromItsButtonAndBackReturns() {
        app.onNodeWithContentDescription("Recordings").performClick()
        waitFor { app.onAllNodesWithText("No recordings yet").fetchSemanticsNodes().isNotEmpty() }
        back()
        app.onNodeWithContentDescription("Settings").performClick()
        listOf(
            "Trash" to "Select all", "Appearance" to "Theme", "Configuration" to "Keep screen on while recording",
            "App language" to "Deutsch", "Remove ads" to "Subscribe to remove all ads from the app.",
        ).forEach { (row, shown) ->
            app.onNodeWithText(row).performScrollTo().performClick()
            // Select all is found by its content description, as it is not shown as text.
            if (shown == "Select all") app.onNodeWithContentDescription(shown).assertExists()
            else app.onNodeWithText(shown, substring = true).assertExists()
            back()
            // The Version line shows that the back press returned to the settings list before the
            // next row.
            app.onNodeWithText("Version", substring = true).assertExists()
        }
    }

    private fun waitFor(condition: () -> Boolean) = app.waitFor(condition)

    private fun back() = app.back()
}

/** The home screen's jobs need the microphone and the notification permissions; before runs ahead of the start. */
fun grantPermissions(before: (Application) -> Unit = {}) = TestRule { base, _ ->
    object : Statement() {
        override fun evaluate() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
            // before runs after the grant and ahead of the test body, so preferences it writes are
            // in place when the activity starts.
            before(app)
            base.evaluate()
        }
    }
}

// Room and the recorder answer on other threads
fun AndroidComposeTestRule<*, *>.waitFor(condition: () -> Boolean) {
    // At most 300 rounds of idling and 10 ms sleeps before failing.
    repeat(300) {
        waitForIdle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

fun AndroidComposeTestRule<*, out ComponentActivity>.back() {
    // The back dispatcher must be called on the main thread.
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}
