/*
 * STAND-IN for Google Play's billing service, which can't be had here (see README).
 * BillingClientWrapper gets its BillingClient from newBillingClient(); a build for Play returns
 * BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build() there.
 * It answers: connected; no purchase (unpaid); a purchase flow that buys nothing (USER_CANCELED).
 * It offers no products: billing 7.1.1 gives ProductDetails no public constructor.
 * Only a test's own setPurchases() call makes a purchase.
 */
package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.*
import com.android.billingclient.api.BillingClient.BillingResponseCode

internal fun newBillingClient(context: Context, listener: PurchasesUpdatedListener): BillingClient =
    PlayBillingStandIn(listener)

class PlayBillingStandIn(private val listener: PurchasesUpdatedListener) : BillingClient() {
    private var state = ConnectionState.DISCONNECTED
    private var purchases: List<Purchase> = emptyList()

    /** Tests only: the account holds [list] from now on, reported as a purchase update. */
    fun setPurchases(list: List<Purchase>) {
        purchases = list
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), list.toMutableList())
    }

    // Connects at once and calls back before returning, unlike the real client, which binds to the
    // Play service and answers later.
    override fun startConnection(l: BillingClientStateListener) {
        state = ConnectionState.CONNECTED
        l.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        state = ConnectionState.CLOSED
    }

    override fun isReady() = state == ConnectionState.CONNECTED
    override fun getConnectionState() = state
    override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) =
        l.onProductDetailsResponse(result(BillingResponseCode.OK), emptyList())
    override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) =
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases)
    override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) =
        l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))

    // The flow opens and the buyer backs out
    override fun launchBillingFlow(a: Activity, p: BillingFlowParams): BillingResult {
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        return result(BillingResponseCode.OK)
    }

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()
    private fun unused(): Nothing = throw UnsupportedOperationException("not used by the app")

    // Every feature, subscriptions included, reports FEATURE_NOT_SUPPORTED, whereas the real
    // client answers OK for features the installed Play Store supports.
    override fun isFeatureSupported(f: String) = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = unused()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = unused()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = unused()
    override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = unused()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = unused()
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = unused()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = unused()
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = unused()
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = unused()
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = unused()
    override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = unused()
    override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = unused()
    override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = unused()
}
