/*
 * Shows the recycle-bin screen. TrashRoute collects the view model's trash flow and wires its
 * actions into TrashScreen, which draws the top bar and, only for a TrashUiState, a TrashList.
 * TrashList keeps local SelectableRecord wrappers for the checkbox state. It rewrites every flag
 * when select-all toggles, and rebuilds from the records whenever the view model's operationDone
 * value changes. The action bar gets the current wrappers for restore and delete.
 */
package app.trash

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.advert.TopBarTrash
import app.listplayer.EmptyList
import app.theme.LocalCornerRadius
import models.SelectableRecord
import state.TrashUiState
import com.welririx.soundrecorder.data.model.Record
import com.welririx.soundrecorder.ui.viewModels.TrashVM

@Composable
fun TrashList(
    list: List<Record>, vm: TrashVM,
    checked: Boolean,
    onClick: (Context, Record) -> Unit,
    onRestoreClick: (Context,List<SelectableRecord>) -> Unit,
    onDeleteClick: (Context,List<SelectableRecord>) -> Unit,
    onHideInfoClick: () -> Unit) {
    val cornerRadius = LocalCornerRadius.current

    val showInfoBox by vm.hintVisible.collectAsState()
    val operationDone by vm.operationDone.collectAsState()

    // Seeded once, because remember has no keys. A new list argument alone doesn't reseed it; only
    // the operationDone effect rebuilds from list.
    val listToPresent = remember {mutableStateOf(list.map {SelectableRecord(it, checked)})}
    // Runs on every select-all toggle and overwrites hand-made checks. With three rows and one
    // ticked by hand, flipping checked to true leaves all three true.
    LaunchedEffect(checked) { listToPresent.value = listToPresent.value.map {SelectableRecord(it.record, checked)}}


    // Rebuilds the shown list from the source list and resets the flag
    LaunchedEffect(operationDone) {
        listToPresent.value = list.map {SelectableRecord(it, checked)}
        // Clearing the flag lets the next true from a finished operation count as a change and
        // relaunch the effect.
        vm.operationDone.value = false
    }

    if (list.isEmpty()) EmptyList()
    else Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // The Box draws TrashActionBar after the LazyColumn, so the bar sits above it. The 65 dp
        // bottom padding leaves room below the rows.
        LazyColumn(Modifier.fillMaxSize().padding(bottom = 65.dp)) {
            // The hint is a separate item, so the indices from trashItem still count only records
            // and match positions in listToPresent.
            if (showInfoBox) item { TrashInfoBox(onHideInfoClick) }
            trashItem(cornerRadius.dp, listToPresent.value, onClick) { isChecked, index ->
                val newList = listToPresent.value.toMutableList()
                newList[index] = newList[index].copy(isSelected = isChecked)
                listToPresent.value = newList
            }
        }
        TrashActionBar(listToPresent.value, onRestoreClick, onDeleteClick)
    }

}

@Composable
fun TrashRoute(navController: NavHostController, vm: TrashVM) {
    // Until the flow emits, this empty list is not a TrashUiState, so only the top bar shows.
    val feedUiState by vm.trashFlow.collectAsState(initial = emptyList<Any>())

    TrashScreen(feedUiState, vm,
        onBackClick = {
            navController.popBackStack()
        },
        onClick = { context, item -> vm.onRecordInfo(context, item) },
        onRestoreClick = { context, list -> vm.onRestoreTrash(context, list)  },
        onDeleteClick = { context, list -> vm.onDeleteTrash(context, list) },
        onHideInfoClick = { vm.dismissHint() },
    )
}

@Composable
fun TrashScreen(
    feedUiState: Any,
    vm: TrashVM,
    onBackClick: () -> Unit,
    onClick: (Context, Record) -> Unit,
    onRestoreClick: (Context, List<SelectableRecord>) -> Unit,
    onDeleteClick: (Context, List<SelectableRecord>) -> Unit,
    onHideInfoClick: () -> Unit) {

    var allChecked by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize()) {
        // allChecked is passed to TrashList as checked, so each select-all click checks or unchecks
        // every row.
        TopBarTrash(onBackClick, onSelectAllClick = { allChecked = !allChecked })

        // Any state other than TrashUiState draws only the top bar.
        if (feedUiState is TrashUiState) {
            TrashList(feedUiState.records, vm,
                allChecked,
                onClick,
                onRestoreClick  ,
                onDeleteClick,
                    onHideInfoClick)
        }
    }
}


/**
 * Rows are keyed by record id, so record ids must be unique, since lazy lists reject duplicate
 * keys. The index given to onCheck is the position in list.
 */
fun LazyListScope.trashItem(cornerRadius: Dp, list: List<SelectableRecord>,
                            onClick: (Context, Record) -> Unit,
                            onCheck: (Boolean, Int) -> Unit,
) {
    itemsIndexed(
        items = list,
        key = { _, item -> item.record.id }) { index, item ->
        trashItemRow(cornerRadius, item, index, onClick, onCheck)
    }
}
