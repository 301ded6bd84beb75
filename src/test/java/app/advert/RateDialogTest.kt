package app.advert

import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.welririx.soundrecorder.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RateDialogTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val activity by lazy { // built once the rule is active, so the rule's clock drives it
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .apply { setContent {} } // the app's own screen, as MainActivity has
    }

    // Opens the rating sheet, sets the stars (null: left at the start), presses the button; returns the call
    private fun choose(stars: Float?, button: Int): String {
        var call = ""
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
        activity.setBottomSheetContent { close ->
            rateDialog({ call = "star"; close() }, { call = "dismiss"; close() },
                { call = "feedback $it"; close() }, { call = "send $it"; close() })
        }
        if (stars != null) compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(stars) }
        compose.onNodeWithText(activity.getString(button)).performClick()
        compose.waitForIdle()
        assertEquals(1, root.childCount) // the closed sheet removes its view
        return call
    }

    @Test
    fun choicesFollowTheStars() {
        assertEquals("send 1", choose(1f, R.string.btn_ok))
        assertEquals("star", choose(null, R.string.btn_ok))
        assertEquals("feedback 5", choose(5f, R.string.btn_ok))
        assertEquals("dismiss", choose(5f, R.string.btn_cancel))
    }
}
