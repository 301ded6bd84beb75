package model

import com.android.billingclient.api.ProductDetails

/** The subscriptions on sale; null while not offered. */
data class ProductsForSale(
    val monthlyProduct: ProductDetails? = null,
    val yearlyProduct: ProductDetails? = null
)
