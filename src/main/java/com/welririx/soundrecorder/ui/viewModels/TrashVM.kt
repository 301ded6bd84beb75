/*
 * Backs the trash screen. It exposes deleted records as TrashUiState emissions and a hint flag
 * stored in preferences, and it opens bottom sheets to confirm permanent deletion or restore, or
 * to show a record's info. The selected items are captured when a sheet opens. Repository work
 * runs in viewModelScope only after OK is pressed, then sets operationDone and invokes the
 * sheet-supplied action callback.
 */
package com.welririx.soundrecorder.ui.viewModels

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.welririx.soundrecorder.data.model.Record
import app.advert.setBottomSheetContent
import app.advert.showDeleteForeverDialogContent
import app.advert.showInfoDialogContent
import app.advert.showRestoreDialogContent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import models.SelectableRecord
import app.recorder.data.RecorderPreferences
import app.recorder.data.RecordsRepository
import state.TrashUiState
import app.media.findComponentActivity

@HiltViewModel
class TrashVM @Inject constructor(
    private val recordsRepo: RecordsRepository,
    private val prefs: RecorderPreferences
) : ViewModel() {

    val hintVisible = MutableStateFlow(true)

    // Set to true once a delete or restore has finished.
    val operationDone = MutableStateFlow(false)

    /**
     * Each list of deleted records emitted by the repository is wrapped in a new TrashUiState.
     */
    val trashFlow = recordsRepo.getDeletedRecords().map { TrashUiState(it) }

    init {
        // This overwrites the initial true, so a hint dismissed earlier stays hidden in new
        // instances.
        hintVisible.value = prefs.trashInfo
    }

    fun dismissHint() {
        hintVisible.value = false
        // This is persisted so the init block reads false next time.
        prefs.trashInfo = false
    }

    fun onDeleteTrash(context: Context, list: List<SelectableRecord>) {
        // Snapshot of the selection taken when the sheet opens; later selection changes in the
        // list do not alter what OK deletes.
        val selected = list.filter { it.isSelected }
        context.findComponentActivity()?.setBottomSheetContent(
            content = @Composable { action: () -> Unit ->
                showDeleteForeverDialogContent(
                    onCancel = { action() },
                    onOk = {
                        viewModelScope.launch {
                            // Records are processed one by one in order. If a call throws, the
                            // remaining items are skipped, and operationDone and action are not
                            // reached.
                            for (item in selected) {
                                recordsRepo.deleteRecordAndFile(item.record)
                            }
                            operationDone.value = true
                            action()
                        }
                    }
                )
            }
        )
    }

    fun onRecordInfo(context: Context, record: Record) {
        context.findComponentActivity()?.setBottomSheetContent(
            showHandle = true,
            content = @Composable {
                // This sheet has no confirm or cancel callbacks and only displays the record.
                showInfoDialogContent(record)
            }
        )
    }

    fun onRestoreTrash(context: Context, list: List<SelectableRecord>) {
        // The same snapshot rule applies as in onDeleteTrash.
        val selected = list.filter { it.isSelected }
        context.findComponentActivity()?.setBottomSheetContent(
            content = @Composable { action: () -> Unit ->
                showRestoreDialogContent(
                    onCancel = { action() },
                    onOk = {
                        viewModelScope.launch {
                            for (item in selected) {
                                recordsRepo.restoreDeletedRecord(item.record)
                            }
                            // This is set only after every selected record has been restored.
                            operationDone.value = true
                            action()
                        }
                    }
                )
            }
        )
    }
}
