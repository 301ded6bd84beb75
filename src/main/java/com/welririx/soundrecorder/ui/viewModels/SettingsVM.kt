/*
 * Backs the settings screen by mirroring each setting in a MutableStateFlow that the UI observes
 * and in RecorderPreferences, with every setter writing the preference first and then the flow.
 * The init block loads all stored values through those setters. The recording setters also rebuild
 * a summary of format, estimated megabytes per minute and remaining recording time. Picker methods
 * open bottom sheets on the activity found from a Context and send the chosen value back into the
 * setters, while launchBilling picks a tagged offer and starts a new purchase or replaces a single
 * existing one.
 */
package com.welririx.soundrecorder.ui.viewModels

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.welririx.soundrecorder.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import billing.BillingManager
import billing.BillingRepository
import app.advert.ColorDialog
import app.advert.RadiusDialog
import app.advert.ThemeDialog
import language.Language
import model.ProductsForSale
import app.recorder.data.RecorderPreferences
import app.advert.setBottomSheetContent
import app.advert.showLanguageDialogContent
import app.advert.showResetConfigurationDialogContent
import app.media.availableSpace
import app.media.estimateDurationMs
import app.media.channelName
import app.media.findComponentActivity
import app.media.formatElapsed
import app.media.sampleRateName

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Hilt supplies all four constructor arguments; the repository is read only while productsForSale
 * and purchases are built, so it is not kept as a property.
 */
@HiltViewModel
class SettingsVM @Inject constructor(app: Application, private val appPrefs: RecorderPreferences,
    private val billingClient: BillingManager, repo: BillingRepository) : AndroidViewModel(app)
{
    private val application: Application = app
    /**
     * These defaults are overwritten in init by the stored preferences during construction, so
     * callers never read them unless a stored value happens to match.
     */
    val theme: MutableStateFlow<Int> = MutableStateFlow(3)
    val color: MutableStateFlow<String> = MutableStateFlow("#9966CC")
    val radius: MutableStateFlow<Float> = MutableStateFlow(18f)
    val dateFormat: MutableStateFlow<Int> = MutableStateFlow(1)
    val time24: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Empty until the first updateSummary call, which init triggers through setSampleRate.
     */
    val summary: MutableStateFlow<String> = MutableStateFlow("")
    val keepScreenOn: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val namingStyle: MutableStateFlow<String> = MutableStateFlow("record")
    val format: MutableStateFlow<String> = MutableStateFlow("m4a")
    val sampleRate: MutableStateFlow<Int> = MutableStateFlow(44100)
    val bitrate: MutableStateFlow<Int> = MutableStateFlow(128000)
    val channels: MutableStateFlow<Int> = MutableStateFlow(2)
    val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Handed to billingClient.startConnection in init so the manager can post readiness; outside
     * code only sees the read-only billingReady.
     */
    private val billingReadyState: MutableLiveData<Boolean> = MutableLiveData(false)
    val billingReady: LiveData<Boolean> = billingReadyState
    /**
     * combine emits only after both repository flows have emitted once, then again whenever either
     * emits, always pairing the latest monthly and yearly details.
     */
    val productsForSale: Flow<ProductsForSale> = combine(repo.firstProductDetails(), repo.secondProductDetails()) { firstProductDetails, secondProductDetails -> ProductsForSale(monthlyProduct = firstProductDetails, yearlyProduct = secondProductDetails) }
    val purchases: Flow<List<Purchase>> = repo.purchases()

    /**
     * Assigned in init before any setter that calls updateSummary, which reads it.
     */
    private var sizeFormat: DecimalFormat

    /**
     * Theme, color and radius setters are private and are reached only from the picker callbacks
     * and init.
     */
    private fun setRadius(value: Float)
    {
        appPrefs.corner = value
        radius.value = value
    }

    private fun setTheme(themeId: Int)
    {
        appPrefs.nightMode = themeId
        theme.value = themeId
    }

    private fun setColor(value: String)
    {
        appPrefs.color = value
        color.value = value
    }

    fun setDateFormat(value: Int)
    {
        appPrefs.dateFormat = value
        dateFormat.value = value
    }

    fun setTime24(value: Boolean)
    {
        appPrefs.time24 = value
        time24.value = value
    }

    fun setKeepScreenOn(show: Boolean)
    {
        appPrefs.keepScreen = show
        keepScreenOn.value = show
    }

    fun setNamingStyle(style: String)
    {
        appPrefs.naming = style
        namingStyle.value = style
    }

    fun setFormat(newFormat: String)
    {
        appPrefs.format = newFormat
        format.value = newFormat
        // Choosing 3gp also stores 16000 Hz and one channel; each of those setters rebuilds the
        // summary, and the final updateSummary call leaves it matching the new format.
        if (newFormat == "3gp")
        {
            setSampleRate(16000)
            setChannels(1)
        }
        updateSummary()
    }

    fun setSampleRate(value: Int)
    {
        appPrefs.sampleRate = value
        sampleRate.value = value
        updateSummary()
    }

    fun setBitrate(value: Int)
    {
        appPrefs.bitrate = value
        bitrate.value = value
        updateSummary()
    }

    fun setChannels(value: Int)
    {
        appPrefs.channels = value
        channels.value = value
        updateSummary()
    }

    fun openPrivacyPolicy(context: Context)
    {
        context.startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://recorder.example/PrivacyPolicies/apps/AudioRecorder.html")))
    }

    fun openDeveloperPage(context: Context)
    {
        context.startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")))
    }

    fun contactUs(context: Context)
    {
        val mail = Intent(Intent.ACTION_SENDTO)
        // The subject and body are passed through Uri.encode so spaces and newlines survive in the
        // mailto URI; the body carries the device model, brand and SDK level.
        mail.data = Uri.parse("mailto:contact@recorder.example" + "?subject=" + Uri.encode("Recorder App") + "&body=" + Uri.encode(
            "Device model: " + Build.MODEL + "\nDevice brand: " + Build.BRAND + "\nAndroid version: " + Build.VERSION.SDK_INT + "\n-----\n"))
        context.startActivity(
            Intent.createChooser(mail, context.getString(R.string.contact_us)))
    }

    /**
     * Builds a new list on every read: 15 pairs of a native display name and a language code, in a
     * fixed order.
     */
    val languages: List<Language>
        get()
        {
            val list: MutableList<Language> = ArrayList()
            list.add(Language("English", "en"))
            list.add(Language("العربية", "ar"))
            list.add(Language("Deutsch", "de"))
            list.add(Language("español", "es"))
            list.add(Language("français", "fr"))
            list.add(Language("हिन्दी", "hi"))
            list.add(Language("italiano", "it"))
            list.add(Language("日本語", "ja"))
            list.add(Language("한국어", "ko"))
            list.add(Language("Nederlands", "nl"))
            list.add(Language("norsk", "no"))
            list.add(Language("Português", "pt"))
            list.add(Language("русский", "ru"))
            list.add(Language("svenska", "sv"))
            list.add(Language("Türkçe", "tr"))
            return list
        }

    fun showResetDialog(context: Context)
    {
        val activity = context.findComponentActivity() ?: return
        // Returns early without a sheet when no activity is found; the first callback only calls
        // action, the second resets before calling it.
        activity.setBottomSheetContent(
            content = { action ->
                        showResetConfigurationDialogContent({
                            action()
                        }, {
                            // Only keep-screen-on and the recording settings are reset. Theme, color, radius,
                            // date format, 24-hour time and naming style keep their values.
                            resetDefaults()
                            action()
                        })
                    })
    }

    fun showThemePicker(context: Context)
    {
        val activity = context.findComponentActivity() ?: return
        activity.setBottomSheetContent(
            content = { action ->
                        val currentTheme by this@SettingsVM.theme.collectAsState()
                        ThemeDialog(currentTheme, action) {
                            setTheme(it)
                            // The theme sheet calls action after saving, unlike the color and
                            // radius callbacks, which only save each pick.
                            action()
                        }
                    })
    }

    fun showColorPicker(context: Context)
    {
        val activity = context.findComponentActivity() ?: return
        activity.setBottomSheetContent(
            content = { action ->
                        val currentColor by this@SettingsVM.color.collectAsState()
                        ColorDialog(currentColor, action) {
                            // Every pick is written to preferences and to the flow at once, so the
                            // open dialog reflects it through collectAsState.
                            setColor(it)
                        }
                    })
    }

    fun showRadiusPicker(context: Context)
    {
        val activity = context.findComponentActivity() ?: return
        activity.setBottomSheetContent(
            content = { action ->
                        val currentRadius by this@SettingsVM.radius.collectAsState()
                        RadiusDialog(currentRadius, action) {
                            setRadius(it)
                        }
                    })
    }

    fun showLanguagePicker(context: Context)
    {
        val activity = context.findComponentActivity() ?: return
        activity.setBottomSheetContent(
            content = { action ->
                        showLanguageDialogContent({
                            action()
                        }, {
                            val mail = Intent(Intent.ACTION_SENDTO)
                            mail.data =
                                Uri.parse("mailto:contact@recorder.example ?subject=" + Uri.encode("Recorder App") + " [TRANSLATION] &body=")
                            context.startActivity(
                                Intent.createChooser(mail, context.getString(R.string.contact_us)))
                            action()
                        })
                    })
    }

    fun launchBilling(productDetails: ProductDetails, currentPurchases: List<Purchase>, activity: Activity,
        tag: String)
    {
        val offers: List<ProductDetails.SubscriptionOfferDetails>? = productDetails.subscriptionOfferDetails
            ?.let {
                // Tags are matched after lowercasing the given tag, so a tag passed as "Monthly"
                // matches only offers tagged "monthly".
                filterOffersByTag(it, tag.lowercase())
            }
        // offerToken is null only when the product has no subscription offer details; in that case
        // neither branch below starts a flow.
        val offerToken: String? = offers?.let {
            leastPricedOfferToken(
                it)
        }
        // With exactly one purchase, its token is sent as the old purchase so the chosen offer
        // replaces it; with zero purchases a plain purchase starts; with two or more nothing is
        // launched.
        if (currentPurchases.isNotEmpty() && currentPurchases.size == 1)
        {
            val purchaseToken: String = currentPurchases.first().purchaseToken
            val params: BillingFlowParams? = offerToken?.let {
                buildUpgradeParams(
                    productDetails,
                        it,
                        purchaseToken)
            }
            if (params != null) billingClient.launchBillingFlow(activity, params)
        }
        else if (currentPurchases.isEmpty())
        {
            val buildParams: BillingFlowParams.Builder? = offerToken?.let {
                buildPurchaseParams(
                    productDetails,
                        it)
            }
            if (buildParams != null) billingClient.launchBillingFlow(activity, buildParams.build())
        }
    }

    private fun resetDefaults()
    {
        setKeepScreenOn(true)
        setFormat("m4a")
        setSampleRate(44100)
        setBitrate(128000)
        setChannels(2)
    }

    private fun updateSummary()
    {
        // The 3gp text shows a fixed 12 kbps and Mono whatever is stored, and wav omits bitrate
        // because its size depends only on rate and channels.
        val settingsText = when (format.value)
        {
            "3gp" -> "${format.value} | ${sampleRateName(sampleRate.value)} | 12 kbps | Mono"
            "wav" -> "${format.value} | ${sampleRateName(sampleRate.value)} | ${channelName(channels.value)}"
            else  -> "${format.value} | ${sampleRateName(sampleRate.value)} | ${bitrate.value / 1000} kbps | ${
                channelName(channels.value)}"
        }
        // For 3gp the size uses 12000 bps and one channel, not the stored values. This matches the
        // fixed 1500 bytes/s in estimateDurationMs.
        val mbPerMin: String =
            if (format.value == "3gp") sizeFormat.format(bytesPerMinute(format.value,
                sampleRate.value, 12_000,
                1) / 1_000_000f) else sizeFormat.format(bytesPerMinute(format.value,
                sampleRate.value, bitrate.value, channels.value) / 1_000_000f)
        // For m4a at 128000 bps the middle line reads "Size ~ 1 Mb/min": 960000 bytes / 1000000 =
        // 0.96, shown by the "#.#" pattern as 1.
        summary.value = "$settingsText\nSize ~ $mbPerMin Mb/min\nAvailable space ~ ${availableRecordingTime()}"
    }

    // Recording time that still fits into the free space of the app's external files directory
    private fun availableRecordingTime(): String
    {
        // The free space of the external files directory is passed with the current settings to
        // estimateDurationMs, and the result in milliseconds is formatted for display.
        val durationMs: Long = estimateDurationMs(availableSpace(
            application.getExternalFilesDir(null)), format.value, sampleRate.value, bitrate.value,
            channels.value)
        return durationMs.formatElapsed()
    }

    /**
     * Integer math: m4a at 128000 gives 16000 × 60 = 960000; wav at 44100 Hz stereo gives 44100 ×
     * 2 × 2 × 60 = 10584000 (shown as 10.6); 3gp at 12000 gives 1500 × 60 = 90000 (shown as 0.1).
     * An unknown format gives 0.
     */
    private fun bytesPerMinute(format: String, sampleRate: Int, bitrate: Int, channels: Int): Long =
        when (format)
        {
            "m4a" -> (bitrate / 8) * 60L
            "wav" -> sampleRate.toLong() * channels * 2 * 60
            "3gp" -> (bitrate / 8) * 60L
            else  -> 0
        }

    // Token of the offer with the cheapest pricing phase, empty when there is none
    private fun leastPricedOfferToken(offers: List<ProductDetails.SubscriptionOfferDetails>): String
    {
        var offerToken = String()
        var leastPrice = Long.MAX_VALUE
        if (offers.isNotEmpty())
        {
            for (offer in offers)
            {
                // Every pricing phase of every offer is compared, so an offer with phases 0 and
                // 4990000 micros beats one with a single 2990000 phase; the strict comparison
                // keeps the first offer on ties.
                for (price in offer.pricingPhases.pricingPhaseList)
                {
                    if (price.priceAmountMicros < leastPrice)
                    {
                        leastPrice = price.priceAmountMicros
                        offerToken = offer.offerToken
                    }
                }
            }
        }
        return offerToken
    }

    private fun filterOffersByTag(
        offerDetails: List<ProductDetails.SubscriptionOfferDetails>, tag: String
    ): List<ProductDetails.SubscriptionOfferDetails> = emptyList<ProductDetails.SubscriptionOfferDetails>().toMutableList().let {
        for (offerDetail in offerDetails)
        {
            // Keeps input order and needs an exact match against one of the offer's tags.
            if (offerDetail.offerTags.contains(tag)) it.add(offerDetail)
        }
        return@let it
    }

    private fun buildUpgradeParams(productDetails: ProductDetails, offerToken: String,
        purchaseToken: String): BillingFlowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build()))
        .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(purchaseToken).setSubscriptionReplacementMode(5).build()).build()

    /**
     * Returns the builder rather than built params, so launchBilling calls build itself.
     */
    private fun buildPurchaseParams(
        productDetails: ProductDetails, offerToken: String
    ): BillingFlowParams.Builder = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build()))

    override fun onCleared()
    {
        // Ends the connection opened in init once the ViewModel is discarded.
        billingClient.endConnection()
    }

    init
    {
        billingClient.startConnection(billingReadyState)
        // The decimal separator is forced to '.' so the megabyte figure reads the same in every
        // locale, while "#.#" keeps at most one decimal and drops a trailing zero.
        sizeFormat = DecimalFormat("#.#", DecimalFormatSymbols(Locale.getDefault()).apply { decimalSeparator = '.' })
        // The appearance setters run before the recording ones and write the loaded values back to
        // preferences unchanged.
        setTheme(appPrefs.nightMode)
        setColor(appPrefs.color)
        setRadius(appPrefs.corner)
        setDateFormat(appPrefs.dateFormat)
        setTime24(appPrefs.time24)
        setKeepScreenOn(appPrefs.keepScreen)
        setNamingStyle(appPrefs.naming)
        // The stored format is only loaded, so a stored "3gp" keeps its saved rate and channels.
        // Each setter below rebuilds the summary.
        format.value = appPrefs.format
        // Format is set first so the summaries built by these three setters already use the stored
        // format; the one from setChannels, run last, reflects all stored values.
        setSampleRate(appPrefs.sampleRate)
        setBitrate(appPrefs.bitrate)
        setChannels(appPrefs.channels)
    }
}
