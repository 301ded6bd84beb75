package app.listplayer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.media.formatDateTimeLocale
import app.media.formatDuration
import app.media.formatSize
import app.player.PlayerState
import app.utils.formatPlayerDurationStr
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.ListVM
import models.SelectableRecord

// The menus' open flags, set by their click classes.
fun setListMenuOpen(menuOpen: MutableState<Boolean>, open: Boolean) { menuOpen.value = open }
fun setSelectionMenuOpen(menuOpen: MutableState<Boolean>, open: Boolean) { menuOpen.value = open }
fun setSortMenuOpen(menuOpen: MutableState<Boolean>, open: Boolean) { menuOpen.value = open }
fun setItemMenuOpen(menuOpen: MutableState<Boolean>, open: Boolean) { menuOpen.value = open }

@Composable
fun EmptyList() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { ListComposables.emptyListContent() }
}

@Composable
fun SheetHandle() {
    Box(Modifier.padding(top = 8.dp).size(32.dp, 4.dp)
        .background(MaterialTheme.colorScheme.onSurfaceVariant, RoundedCornerShape(2.dp)))
}

@Composable
fun SheetIconButton(icon: ImageVector, onClick: () -> Unit) {
    IconButton(onClick) { Icon(icon, null, tint = MaterialTheme.colorScheme.onSurfaceVariant) }
}

@Composable
fun RowScope.ExpandedTitle(name: String) {
    Text(name, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
fun PlayerProgressText(progress: String) {
    Text(progress, Modifier.padding(top = 16.dp), style = MaterialTheme.typography.headlineLarge)
}

/**
 * Dragging moves only the shown position; the player seeks when the drag ends.
 */
@Composable
fun PlayerProgressBar(vm: ListVM) {
    val position by vm.positionStateFlow.collectAsState()
    val duration by vm.durationState.collectAsState()
    Slider(
        value = position.toFloat(),
        onValueChange = { vm.stopListening(); vm.seekTo(it.toLong()) },
        onValueChangeFinished = { vm.setPosition(vm.seekPositionState.value); vm.startListening() },
        valueRange = 0f..(duration * 1000f).coerceAtLeast(1f),
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

@Composable
fun PlayerTimer(vm: ListVM) {
    val duration by vm.durationState.collectAsState()
    Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(formatDuration(0), style = MaterialTheme.typography.bodySmall)
        Text(formatPlayerDurationStr(duration), style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun PlayerControls(
    state: PlayerState, data: List<SelectableRecord>, onPlayPauseClick: () -> Unit,
    onPlayNextClick: (List<SelectableRecord>) -> Unit, onPlayPreviousClick: (List<SelectableRecord>) -> Unit,
    onPlayStopClick: () -> Unit
) {
    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
        IconButton({ onPlayPreviousClick(data) }) { Icon(Icons.Filled.SkipPrevious, "Previous") }
        PlayPauseButton(state, onPlayPauseClick)
        IconButton({ onPlayNextClick(data) }) { Icon(Icons.Filled.SkipNext, "Next") }
        IconButton(onPlayStopClick) { Icon(Icons.Filled.Stop, "Stop") }
    }
}

@Composable
fun PlayPauseButton(state: PlayerState, onClick: () -> Unit) {
    IconButton(onClick) {
        if (state == PlayerState.PLAY) Icon(Icons.Filled.Pause, "Pause", Modifier.size(36.dp))
        else Icon(Icons.Filled.PlayArrow, "Play", Modifier.size(36.dp))
    }
}

@Composable
fun RowScope.CollapsedPlayerInfo(name: String, time: String) {
    Column(Modifier.weight(1f)) {
        Text(name, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(time, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
fun PlayerDivider() {
    VerticalDivider(Modifier.height(40.dp).padding(horizontal = 8.dp).width(1.dp))
}

/**
 * The active record's details under the controls; fades in as alphaPercent grows to 100.
 */
@Composable
fun InfoPanel(name: String, location: String, durationMs: Long, date: Long, lastModDate: Long, sizeBytes: Long, alphaPercent: Float) {
    Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(16.dp).graphicsLayer(alpha = alphaPercent / 100f)) {
        InfoText(stringResource(R.string.rec_name), name)
        InfoText(stringResource(R.string.list_location), location)
        InfoText(stringResource(R.string.list_duration), formatDuration(durationMs / 1000))
        InfoText(stringResource(R.string.rec_created), date.formatDateTimeLocale)
        InfoText(stringResource(R.string.list_modified), lastModDate.formatDateTimeLocale)
        InfoText(stringResource(R.string.rec_size), sizeBytes.formatSize())
    }
}
