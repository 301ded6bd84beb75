package app.advert

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.SelectAll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welririx.soundrecorder.R

/**
 * The trash's top bar: back, the title, and "Select all", which ticks or unticks every record.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarTrash(onBackClick: () -> Unit, onSelectAllClick: () -> Unit) {
    TopAppBar(
        title = { Text(stringResource(R.string.trash)) },
        navigationIcon = {
            IconButton(onBackClick) { Icon(Icons.Rounded.ArrowBack, "Back", tint = MaterialTheme.colorScheme.primary) }
        },
        actions = {
            IconButton(onSelectAllClick) { Icon(Icons.Rounded.SelectAll, "Select all", tint = MaterialTheme.colorScheme.primary) }
        },
    )
}
