package billing

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BillingStandInTest {
    @Test
    fun answersUnpaidAndAPurchaseFlowBuysNothing() = runBlocking {
        val wrapper = BillingClientWrapper(ApplicationProvider.getApplicationContext())
        val manager = BillingManager(wrapper)
        val repo = BillingRepository(wrapper)
        val ready = MutableLiveData(false)
        manager.startConnection(ready)
        // Runs everything queued on the main looper so the setup answer has reached ready before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, ready.value)
        assertEquals(emptyList<Any>(), repo.purchases().first())
        assertNull(repo.firstProductDetails().first())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sku = SkuDetails("""{"productId":"1month_basic_sub","type":"subs","price":"1.99"}""")
        val result = manager.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
        assertEquals(BillingResponseCode.OK, result.responseCode)
        assertEquals(emptyList<Any>(), repo.purchases().first())
    }
}
