/*
 * Holds reusable composable lambdas for the recordings list: one empty-state placeholder and three
 * overflow-menu icons. Each is a val on an object, so every caller shares the same lambda
 * instance.
 */
package app.listplayer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.advert.lottieEmpty
import com.welririx.soundrecorder.R

// Shared composable lambdas used by the recordings list.
object ListComposables {
  // Placeholder shown when the list has no entries.
  val emptyListContent: @Composable () -> Unit = {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
      lottieEmpty()
      // The 8 dp top padding spaces the message below what lottieEmpty draws. Its colour and style
      // are read from the current MaterialTheme, so they follow theme changes.
      Text(text = stringResource(R.string.empty_list_message), modifier = Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
    }
  }

  /**
   * The onSurfaceVariant tint keeps the icon muted against the surface.
   */
  val listMenuIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.MoreVert, contentDescription = "More settings", tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  /**
   * Draws exactly what listMenuIcon draws; only the val differs.
   */
  val selectionMenuIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.MoreVert, contentDescription = "More settings", tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  /**
   * Differs from the two icons above only in its content description, which accessibility services
   * announce.
   */
  val recordMenuIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.MoreVert, contentDescription = "Record options", tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }
}
