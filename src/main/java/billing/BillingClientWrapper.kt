/*
 * Holds the Play Billing client and publishes its answers as StateFlows. queryProductDetails fills
 * productDetails with every product id listed in skus. queryPurchases, and any completed purchase
 * flow, go through onPurchases, which acknowledges new purchases and publishes the paid ones. The
 * wrapper is itself the PurchasesUpdatedListener, so results of flows launched through
 * launchBillingFlow come back here. The queries only work after startConnection has reported a
 * successful setup.
 */
package billing

import android.app.Activity
import android.content.Context
import app.media.skus
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's one BillingClient (from stubs/ newBillingClient) and what it last reported: the details
 * of the two subscriptions by product id, and the paid purchases.
 */
class BillingClientWrapper(private val context: Context) : PurchasesUpdatedListener {
    /**
     * The setter is private, so only startConnection can swap the client, and it does so only
     * after the old one is closed.
     */
    internal var billingClient: BillingClient = newBillingClient(context, this)
        private set
    /**
     * This map is empty until the first successful product query. A failed query leaves the
     * previous map in place.
     */
    val productDetails = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    val purchases = MutableStateFlow<List<Purchase>>(emptyList())

    fun startConnection(listener: BillingClientStateListener) {
        // An ended client can't connect again
        if (billingClient.connectionState == BillingClient.ConnectionState.CLOSED) {
            // The replacement client is built with this wrapper as its listener again, so purchase
            // updates keep arriving here.
            billingClient = newBillingClient(context, this)
        }
        billingClient.startConnection(listener)
    }

    fun endConnection() = billingClient.endConnection()

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        billingClient.launchBillingFlow(activity, params)

    fun queryProductDetails() {
        // Every id in skus is queried as a subscription. BillingRepository later reads the entries
        // at indexes 0 and 1.
        val products = skus.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS).build()
        }
        // Only an OK response replaces the map. associateBy keeps the last entry when two products
        // share an id.
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        ) { result, list ->
            if (result.responseCode == BillingResponseCode.OK) productDetails.value = list.associateBy { it.productId }
        }
    }

    /**
     * Asks for the subscriptions the account currently holds. A non-OK response is dropped, so
     * purchases keeps its last value.
     */
    fun queryPurchases() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { result, list ->
            if (result.responseCode == BillingResponseCode.OK) onPurchases(list)
        }
    }

    // A finished purchase flow reports only its own purchases: ask again for all of them
    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        // Any other response code, such as a cancelled flow or an error, leaves the state
        // unchanged.
        if (result.responseCode == BillingResponseCode.OK) queryPurchases()
    }

    // Play refunds a purchase that is not acknowledged within three days
    private fun onPurchases(list: List<Purchase>) {
        // Pending purchases are left out. They appear only after a later query finds them
        // PURCHASED.
        val paid = list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // The result of each acknowledgement is ignored. A purchase that is still unacknowledged
        // shows up again in this filter the next time queryPurchases runs.
        paid.filterNot { it.isAcknowledged }.forEach {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
            ) { }
        }
        // The list is published without waiting for the acknowledgements, so it can hold purchases
        // that are not yet acknowledged.
        purchases.value = paid
    }
}
