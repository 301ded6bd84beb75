package app.settings.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import app.advert.lottiePremium

import model.ProductsForSale

import app.media.findActivity

import com.android.billingclient.api.Purchase
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

@Composable
fun PremiumRoute(
    nc: NavController,
    vm: SettingsVM
) {
    PremiumScreen(nc, vm)
}

@Composable
fun PremiumScreen(
    nc: NavController,
    vm: SettingsVM
) {
    // observeAsState gives null until the LiveData first emits, and null passes the check below,
    // so the content shows while readiness is still unknown.
    val billingReady by vm.billingReady.observeAsState()

    // Shown unless billing is known to be unavailable
    if (billingReady != false) {
        BillingConnected(
            nc = nc,
            vm = vm,
        )
    }
}

/**
 * Composable that displays the main Premium screen content after billing connection is established.
 *
 * This composable shows the monthly and yearly subscription offers with their prices,
 * whether they are already purchased, and a button per purchase to manage it.
 *
 * @param nc NavController for navigation to other screens.
 * @param vm ViewModel containing business logic and state.
 */
@Composable
fun BillingConnected(
    nc: NavController,
    vm: SettingsVM
) {
    // 'findActivity()' is used to get the current Activity.
    val activity = LocalContext.current.findActivity()

    // Collect the products for sale,
    // This will contain the details for the premium product(s) available for purchase.
    val baseProduct by vm.productsForSale.collectAsState(initial = ProductsForSale())

    // Collect the purchases
    val purchases by vm.purchases.collectAsState(initial = emptyList())

    Surface {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CloseIcon(
                onClick = { nc.popBackStack() },
            )
            HeaderTitle()
            // The yearly card sits inside this branch too, so it stays hidden while monthlyProduct
            // is null even if yearlyProduct is already set; only the loading placeholder shows
            // then.
            if (baseProduct.monthlyProduct != null) {
                baseProduct.monthlyProduct?.let { productDetails ->
                    var monthlyPrice by remember { mutableStateOf("") }
                    // Keeps the formatted price of the last pricing phase
                    productDetails.subscriptionOfferDetails?.forEach { offer ->
                        offer.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                            monthlyPrice = pricingPhase.formattedPrice
                        }
                    }
                    val monthlyPurchased = if (purchases.isNotEmpty()) {
                        // Only the first purchase in the list decides this flag; the isNotEmpty
                        // check above is needed because first() throws on an empty list.
                        purchases.map { it.products.contains("1month_basic_sub") }.first()
                    } else {
                        false
                    }
                    // The price stays an empty string when the product has no offer details or no
                    // pricing phases.
                    PremiumButton(monthlyPrice, true, monthlyPurchased) {
                        vm.launchBilling(productDetails, purchases, activity, "monthlybasic")
                    }
                }
                baseProduct.yearlyProduct?.let { productDetails ->
                    var yearlyPrice by remember { mutableStateOf("") }
                    // Keeps the formatted price of the last pricing phase
                    productDetails.subscriptionOfferDetails?.forEach { offer ->
                        offer.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                            yearlyPrice = pricingPhase.formattedPrice
                        }
                    }
                    val yearlyPurchased = if (purchases.isNotEmpty()) {
                        // Only the first purchase decides this flag, as for monthly; first() would
                        // throw without the isNotEmpty guard.
                        purchases.map { it.products.contains("12month_basic_sub") }.first()
                    } else {
                        false
                    }
                    // The price stays an empty string when the product has no offer details or no
                    // pricing phases.
                    PremiumButton(yearlyPrice, false, yearlyPurchased) {
                        vm.launchBilling(productDetails, purchases, activity, "yearlybasic")
                    }
                }
            } else {
                PremiumLoading()
            }
            // This takes one share of the leftover height against the header's weight of 3, so
            // with 400dp left over the header gets 300dp and this gap 100dp, pushing the manage
            // buttons to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // The manage buttons depend only on the purchases list, not on whether product details
            // have loaded.
            if (purchases.isNotEmpty()) {
                ManageSubscriptionButton(purchases)
            } else {
                // This keeps a fixed bottom gap when there are no purchases to manage.
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}

/**
 * Composable that displays a close button (X) at the top of the Premium screen.
 *
 * This button allows users to dismiss the premium features interface.
 *
 * @param onClick Callback function invoked when the close button is clicked.
 */
@Composable
fun CloseIcon(
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        IconButton(
            onClick = onClick,
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close premium sheet"
                )
            }
        )
    }
}

/**
 * Extension function for [ColumnScope] that displays the title and subtitle of the Premium screen.
 *
 * This provides the main promotional text and branding for premium features.
 *
 * @receiver ColumnScope that the title is added to.
 */
@Composable
fun ColumnScope.HeaderTitle() {
    // The weight of 3 is measured against the weight-1 Spacer in BillingConnected, giving the
    // header three quarters of the free height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(3f)
            .padding(8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        lottiePremium()

        // Title
        Text(
            text = stringResource(R.string.remove_ads),
            modifier = Modifier.padding(bottom = 12.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
        )

        // Subtitle
        Text(
            text = stringResource(R.string.premium_message),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Composable that displays a button for managing existing subscriptions.
 *
 * One button is shown per purchase; it opens the Google Play Store subscription management page,
 * allowing users to view, modify, or cancel their premium subscriptions.
 *
 * @param purchases List of active purchases. If empty, no button is shown.
 */
@Composable
fun ManageSubscriptionButton(
    purchases: List<Purchase>
) {
    val uriHandler = LocalUriHandler.current

    // Each purchase gets its own button, and the sku query parameter uses only that purchase's
    // first product id.
    purchases.forEach { purchase ->
        OutlinedButton(
            onClick = {
                uriHandler.openUri(
                    "https://play.google.com/store/account/subscriptions?sku=${purchase.products.first()}&package=com.welririx.soundrecorder"
                )
            },
            modifier = Modifier
                .fillMaxWidth(fraction = 0.97f)
                .padding(16.dp)
        ) {
            Text(
                text = stringResource(R.string.manage_subscription),
                style = LocalTextStyle.current.copy(
                    color = MaterialTheme.colorScheme.onSurface
                )
            )
        }
    }
}
