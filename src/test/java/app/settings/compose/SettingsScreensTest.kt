package app.settings.compose

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import app.recorder.data.RecordsRepositoryImpl
import billing.BillingClientWrapper
import billing.BillingManager
import billing.BillingRepository
import com.android.billingclient.api.ProductDetails
import com.welririx.soundrecorder.services.RecordingService
import com.welririx.soundrecorder.ui.MainActivity
import com.welririx.soundrecorder.ui.back
import com.welririx.soundrecorder.ui.grantPermissions
import com.welririx.soundrecorder.ui.viewModels.MainVM
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import com.welririx.soundrecorder.ui.waitFor
import di.DatabaseModule
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule(order = 0)
    val permissions = grantPermissions()

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    private val prefs by lazy { DatabaseModule.provideAppPrefs(app.activity) }
    private val vm by lazy { app.activity.viewModels<SettingsVM>().value }

    private fun open(row: String) {
        app.onNodeWithContentDescription("Settings").performClick()
        app.onNodeWithText(row).performScrollTo().performClick()
        app.waitForIdle()
    }

    @Test
    fun themeChoiceReachesTheAppTheme() {
        open("Appearance")
        app.onNodeWithText("Theme").performClick()
        app.onNodeWithText("Dark").performClick()
        app.waitForIdle()
        assertEquals(1 to 1, prefs.nightMode to vm.theme.value) // what MainActivity's theme reads
    }

    @Test
    fun formatChoiceReachesTheNextRecording() {
        open("Configuration")
        listOf("3GP", "8kHz").forEach {
            app.onNode(hasScrollAction()).performScrollToNode(hasText(it))
            app.onNodeWithText(it).performClick()
        }
        app.back()
        app.back()
        app.onNodeWithContentDescription("Record").performClick()
        val intent = shadowOf(app.activity.application).nextStartedService
        assertTrue(intent.getStringExtra("EXTRAS_KEY_RECORD_PATH")!!.endsWith(".3gp"))
        Robolectric.buildService(RecordingService::class.java, intent).create().startCommand(0, 1)
        val main = app.activity.viewModels<MainVM>().value
        app.waitFor { main.recorder.isActive() }
        val repo = RecordsRepositoryImpl(DatabaseModule.provideRecordsDao(DatabaseModule.provideRecordsDatabase(app.activity)),
            DatabaseModule.provideRecordFileManager(app.activity, prefs), prefs)
        val row = runBlocking { repo.getSortedRecords(0).first().single() }
        assertEquals(Triple("3gp", 8000, 1), Triple(row.format, row.sampleRate, row.channelCount))
        BillingClientWrapper(app.activity).let { SettingsVM(app.activity.application, prefs, BillingManager(it), BillingRepository(it)) }
        assertEquals(8000, prefs.sampleRate) // a new start keeps 8 kHz
    }

    @Test
    fun languageChoiceSetsAppLocale() {
        open("App language")
        app.onNodeWithText("Deutsch").performClick()
        app.waitForIdle()
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        app.onNode(hasScrollAction()).performScrollToNode(hasText("Português"))
        app.onNodeWithText("Português").performClick()
        app.waitForIdle()
        assertEquals("pt", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun cornerRadiusKeepsItsDecimalWhereTheLocaleWritesAComma() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            vm.radius.value = 4.5f
            open("Appearance")
            app.onNodeWithText("4.5 px").assertExists()
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun premiumAgainstTheStandInShowsNoPurchaseAndBuysNothing() {
        open("Remove ads")
        app.onNodeWithText("Subscribe to remove all ads", substring = true).assertExists()
        assertTrue(app.onAllNodesWithText("Manage subscription").fetchSemanticsNodes().isEmpty())
        // the stand-in offers no product (ProductDetails has no public constructor): the test makes one
        val product = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"1month_basic_sub","type":"subs","title":"t","name":"n","description":"d",
                "subscriptionOfferDetails":[{"offerIdToken":"o","basePlanId":"monthlybasic","offerTags":["monthlybasic"],
                "pricingPhases":[{"priceAmountMicros":1990000,"priceCurrencyCode":"USD","formattedPrice":"$1.99",
                "billingPeriod":"P1M","recurrenceMode":1}]}]}""")
        vm.launchBilling(product, emptyList(), app.activity, "monthlybasic")
        app.waitForIdle()
        assertTrue(runBlocking { vm.purchases.first() }.isEmpty())
    }
}
