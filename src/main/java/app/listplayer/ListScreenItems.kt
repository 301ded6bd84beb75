package app.listplayer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The 82dp trailing spacer lets the last entry scroll 82dp above the list's bottom edge.
 */
object ListScreenItems {
  // Bottom spacer item at the end of the list.
  val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(82.dp))
  }
}
