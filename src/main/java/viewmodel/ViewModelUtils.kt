package viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.NavBackStackEntry

object ViewModelUtils {
    /**
     * Must run in composition to read LocalContext. Owners other than a NavBackStackEntry get no factory, so the
     * result is null.
     */
    @Composable
    fun createHiltViewModelFactory(viewModelStoreOwner: ViewModelStoreOwner): ViewModelProvider.Factory? =
        if (viewModelStoreOwner is NavBackStackEntry) {
            val context = LocalContext.current
            HiltViewModelFactory(context, viewModelStoreOwner)
        } else {
            null
        }
}
