package model

import com.android.billingclient.api.ProductDetails

/**
 * The two subscriptions offered on the Premium screen; null until the billing layer has them.
 */
data class ProductsForSale(
    val firstProductDetails: ProductDetails? = null,
    val secondProductDetails: ProductDetails? = null
)
