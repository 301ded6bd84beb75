/*
 * Runs the billing setup and reports readiness through LiveData. Product and purchase queries
 * start only after a successful setup. postValue is used because it may be called from any thread.
 */
package billing

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult

/**
 * A thin layer over BillingClientWrapper. Only startConnection adds logic; the other methods pass
 * straight through.
 */
class BillingManager(private val billingClientWrapper: BillingClientWrapper) {

    /**
     * Posts true once billing is connected, then fetches the products and purchases; false when
     * it is unavailable or drops.
     */
    fun startConnection(billingReady: MutableLiveData<Boolean>) {
        billingClientWrapper.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val ready = result.responseCode == BillingResponseCode.OK
                billingReady.postValue(ready)
                // The queries need a connected client, so they are sent only after an OK setup.
                if (ready) {
                    billingClientWrapper.queryProductDetails()
                    billingClientWrapper.queryPurchases()
                }
            }

            // Readiness drops back to false. Reconnecting is left to a later call to
            // startConnection.
            override fun onBillingServiceDisconnected() = billingReady.postValue(false)
        })
    }

    fun endConnection() = billingClientWrapper.endConnection()

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        billingClientWrapper.launchBillingFlow(activity, params)
}
