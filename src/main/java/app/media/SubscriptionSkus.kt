package app.media

/**
 * Google Play product identifiers of the subscriptions.
 */
val skus = listOf(
    "1month_basic_sub",
    "12month_basic_sub"
)
