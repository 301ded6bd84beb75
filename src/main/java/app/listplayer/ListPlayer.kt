/*
 * Builds the bottom-sheet player UI. PlayerSheet stacks a full expanded player and a collapsed
 * mini bar in one Box, and both read the view model's state flows. The mini bar's height animates
 * to zero once the sheet leaves its collapsed state, and its alpha follows the sheet's expand
 * fraction, so the two layers cross-fade as the sheet moves. Control callbacks go straight to view
 * model methods, except stop, which clears the active record and then toggles the sheet.
 */
package app.listplayer

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import models.SelectableRecord
import app.player.PlayerState
import app.utils.currentFraction
import app.utils.formatPlayerDurationStr

import com.welririx.soundrecorder.ui.viewModels.ListVM
import java.io.File

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlayerSheet(vm: ListVM, list: List<SelectableRecord>, scaffoldState: BottomSheetScaffoldState, sheetToggle: () -> Unit) {

    // Local toggle for the info panel; remember keeps it across recompositions, but it starts
    // false again whenever PlayerSheet re-enters composition.
    var expanded by remember { mutableStateOf(false) }
    // Dp animation used only as a number carrier: it runs between 0 and 100, and only its raw
    // value reaches InfoPanel as an alpha percent.
    val infoPanelAlphaPercent by animateDpAsState(if (expanded) 100.dp else 0.dp)
    // Mini bar is 80 tall only while the sheet is collapsed; any other sheet value animates it to
    // 0, which hides it.
    val miniBarHeight by animateDpAsState(if (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Collapsed) 80.dp else 0.dp)
    // collectAsState recomposes this function each time the flow emits a new player state or
    // record name.
    val playerState by vm.playerStateFlow.collectAsState()
    val playerTitle by vm.recordNameState.collectAsState()

    // Box draws later children on top, so the mini bar overlays the top of the expanded player.
    Box {
        PlayerSheetExpanded(
            vm,
            playerState,
            playerTitle,
            list,
            expanded,
            infoToggle = { expanded = !expanded },
            sheetToggle = sheetToggle,
            onPlayPauseClick = vm::togglePlayback,
            onPlayNextClick = vm::onPlayerNextClick,
            onPlayPreviousClick = vm::onPlayerPreviousClick,
            onPlayStopClick = {
                vm.clearActiveRecord()
                sheetToggle()
            }
        )

        // Collected here and passed to the mini bar as lambdas, so the mini bar reads the current
        // value when it builds its text.
        val playerProgress by vm.positionTextState.collectAsState()
        val playerDuration by vm.durationState.collectAsState()

        PlayerSheetCollapse(
            playerState,
            playerTitle,
            miniBarHeight.value,
            scaffoldState.currentFraction,
            playProgress = { playerProgress },
            duration = { playerDuration },
            sheetToggle = sheetToggle,
            onPlayPauseClick = vm::togglePlayback,
        )
    }

    // The panel shows only while expanded is true and a current record exists. It is emitted after
    // the Box, not inside it.
    if (expanded) {
        vm.currentRecordValue?.let {
            InfoPanel(
                it.name,
                it.path,
                it.durationMS,
                it.createdMS,
                File(it.path).lastModified(),
                it.size,
                infoPanelAlphaPercent.value
            )
        }
    }
}


@Composable
fun PlayerSheetExpanded(
    vm: ListVM,
    state: PlayerState,
    name: String,
    data: List<SelectableRecord>,
    expanded: Boolean,
    infoToggle: () -> Unit,
    sheetToggle: () -> Unit,
    onPlayPauseClick: () -> Unit,
    onPlayNextClick: (List<SelectableRecord>) -> Unit,
    onPlayPreviousClick: (List<SelectableRecord>) -> Unit,
    onPlayStopClick: () -> Unit
) {
    // Collects the position text again on its own, separate from the collection in PlayerSheet.
    val playerProgress by vm.positionTextState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally) {

        SheetHandle()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Filled icon while the info panel is open, outlined otherwise; both states call the
            // same toggle.
            SheetIconButton(
                if (expanded) Icons.Filled.Info else Icons.Outlined.Info,
                onClick = { infoToggle() })

            ExpandedTitle(name)

            SheetIconButton(
                Icons.Filled.KeyboardArrowDown,
                onClick = {
                    sheetToggle()
                })
        }

        PlayerProgressText(playerProgress)

        PlayerProgressBar(vm)

        PlayerTimer(vm)

        // Next and previous handlers receive the whole list, so the view model chooses the
        // neighbouring record from it.
        PlayerControls(state, data, onPlayPauseClick, onPlayNextClick, onPlayPreviousClick, onPlayStopClick)
    }
}

@Composable
fun PlayerSheetCollapse(
    state: PlayerState,
    name: String,
    height: Float,
    expandFraction: Float,
    playProgress: () -> String,
    duration: () -> Long,
    sheetToggle: () -> Unit,
    onPlayPauseClick: () -> Unit
) {
    // Alpha is 1 minus the expand fraction, so at fraction 0.25 the bar draws at 0.75 opacity. The
    // height is the animated value turned back into dp, and at 0 the row takes no space.
    Row(
        Modifier
            .fillMaxWidth()
            .height(height.dp)
            .background(MaterialTheme.colorScheme.surface)
            // fades out while the sheet expands
            .graphicsLayer(alpha = 1f - expandFraction)
            .clickable { sheetToggle() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlayPauseButton(state, onPlayPauseClick)

        // Shows the progress text, then " / ", then the formatted duration.
        CollapsedPlayerInfo(name, "${playProgress()} / ${formatPlayerDurationStr(duration())}")

        PlayerDivider()
    }
}
