package app.advert

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

// The ads library's published sample banner unit
private const val BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"

/** A banner of [adSize]; it stays empty while no ad network answers. */
@Composable
fun AdvertView(adSize: AdSize) {
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { context ->
            AdView(context).apply {
                setAdSize(adSize)
                setAdUnitId(BANNER_AD_UNIT_ID)
                loadAd(AdRequest.Builder().build())
            }
        },
        onRelease = { it.destroy() }
    )
}
