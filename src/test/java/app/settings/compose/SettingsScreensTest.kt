package app.settings.compose

import android.app.Application
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import app.recorder.data.RecorderPreferences
import billing.BillingClientWrapper
import billing.BillingManager
import billing.BillingRepository
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreensTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val prefs = RecorderPreferences(app)
    private val nav = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DestinationsNavigator::class.java)) { p, m, a ->
        when (m.name) { "equals" -> p === a[0]; "hashCode" -> 0; else -> null }
    } as DestinationsNavigator

    private fun show(content: @Composable () -> Unit) =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().setContent(content = content)

    private fun newVm() = BillingClientWrapper(app).let { SettingsVM(app, prefs, BillingManager(it), BillingRepository(it)) }

    @Test
    fun themeChoiceReachesStoredNightMode() {
        val vm = newVm()
        show { AppearanceRoute(nav, vm) }
        compose.onNodeWithText("Theme").performClick()
        compose.onNodeWithText("Dark").performClick()
        compose.waitForIdle()
        assertEquals(1, prefs.nightMode)
        assertEquals(1, vm.theme.value)
    }

    @Test
    fun formatChoiceReachesNextRecordingAndSurvivesRestart() {
        show { ConfigurationScreen(nav, newVm()) }
        listOf("3GP", "8kHz").forEach {
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(it))
            compose.onNodeWithText(it).performClick()
        }
        compose.waitForIdle()
        assertEquals("3gp", prefs.format)
        assertEquals(1, prefs.channels)
        newVm()
        assertEquals(8000, prefs.sampleRate)
    }

    @Test
    fun languageChoiceSetsAppLocale() {
        show { LanguageRoute(nav, newVm()) }
        compose.onNodeWithText("Deutsch").performClick()
        compose.waitForIdle()
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun premiumAgainstStandInShowsNoPurchase() {
        val vm = newVm()
        show { PremiumRoute(NavController(app), vm) }
        compose.onNodeWithText("Remove ads").assertExists()
        compose.onNodeWithText("Manage subscription").assertDoesNotExist()
        assertTrue(runBlocking { vm.purchases.first() }.isEmpty())
    }
}
