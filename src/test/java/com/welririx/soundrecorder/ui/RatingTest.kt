/*
 * Starts MainActivity with the launch counter preset so the rating sheet appears. It then checks
 * how MainVM's preferences and dialog flags change when the sheet is dismissed or rated five
 * stars.
 */
package com.welririx.soundrecorder.ui

import androidx.activity.viewModels
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import app.recorder.data.RecorderPreferences
import com.welririx.soundrecorder.ui.viewModels.MainVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The launch counter stands at 4 when the app starts: this is the launch that shows the rating sheet
@RunWith(RobolectricTestRunner::class)
class RatingTest {
    @get:Rule(order = 0)
    val permissions = grantPermissions { RecorderPreferences(it).launchCount = 4 }

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    private fun sheet(): MainVM {
        // The sheet counts as shown once its Cancel button is in the tree.
        app.waitFor { app.onAllNodesWithText("Cancel").fetchSemanticsNodes().isNotEmpty() }
        return app.activity.viewModels<MainVM>().value
    }

    @Test
    fun dismissResetsTheLaunchCounter() {
        val vm = sheet()
        app.onNodeWithText("Cancel").performClick()
        app.waitForIdle()
        assertEquals(0, vm.prefs.launchCount)
        assertFalse(vm.showRatingDialog.value)
    }

    @Test
    fun fiveStarsStartTheInAppReview() {
        val vm = sheet()
        // The rating control must be the only node with a SetProgress action, as onNode fails
        // otherwise; setting it to 5 picks five stars.
        app.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(5f) }
        app.onNodeWithText("OK").performClick()
        app.waitForIdle()
        assertTrue(vm.showFeedbackDialog.value)
        // A five-star rating leaves the counter at 5, whereas Cancel sets it to 0.
        assertEquals(5, vm.prefs.launchCount)
    }
}
