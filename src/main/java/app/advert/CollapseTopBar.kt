package app.advert

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Top bar of the settings screens: back arrow, icon and title, an optional top-right button that
 * gets the Context, and the summary under the bar when there is one; content fills the rest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollapseTopBar(title: String, icon: ImageVector, summary: String? = "", showMenuButton: Boolean = false,
                   onMenuClick: (Context) -> Unit = {}, onBack: () -> Unit, content: @Composable () -> Unit) {
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        TopAppBar(
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(icon, null, Modifier.padding(end = 12.dp), tint = MaterialTheme.colorScheme.primary)
                    Text(title)
                }
            },
            navigationIcon = {
                IconButton(onBack) { Icon(Icons.Rounded.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onBackground) }
            },
            actions = { if (showMenuButton) IconButton({ onMenuClick(context) }) { Icon(Icons.Rounded.MoreVert, null) } },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
        )
        if (!summary.isNullOrEmpty()) Text(summary, Modifier.padding(horizontal = 24.dp),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall)
        Box(Modifier.padding(horizontal = 16.dp)) { content() }
    }
}
