package viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import e3.g_2
import y2.a_2

object ViewModelUtils {
    /**
     * Must run in composition to read LocalContext. Owners other than g_2 get no factory, so the
     * result is null.
     */
    @Composable
    fun obtainHiltViewModel(viewModelStoreOwner: ViewModelStoreOwner): ViewModelProvider.Factory? =
        if (viewModelStoreOwner is g_2) {
            val context = LocalContext.current
            a_2.a(context, viewModelStoreOwner)
        } else {
            null
        }
}
