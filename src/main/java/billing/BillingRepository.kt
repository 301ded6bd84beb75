/*
 * Read-only views of the wrapper's flows. Each subscription is picked by its position in skus, so
 * skus needs at least two entries. A product missing from the map comes out as null.
 */
package billing

import app.media.skus
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The monthly (first) and yearly (second) subscription, null until billing offers it. */
class BillingRepository @Inject constructor(private val billingClientWrapper: BillingClientWrapper) {
    fun firstProductDetails(): Flow<ProductDetails?> = billingClientWrapper.productDetails.map { it[skus[0]] }

    fun secondProductDetails(): Flow<ProductDetails?> = billingClientWrapper.productDetails.map { it[skus[1]] }

    /**
     * Returned typed as Flow, so callers collect it rather than set it.
     */
    fun purchases(): Flow<List<Purchase>> = billingClientWrapper.purchases
}
