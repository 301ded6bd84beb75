/*
 * Backs the recordings list screen: it streams the sorted records, plays the chosen record through
 * the injected Player, and publishes playback, waveform, duration and name state as flows for the
 * UI. Selecting a record goes through onRecordClick and setActiveRecord, which store the id in
 * both activeRecordId and prefs, load the record from the repository and fill the display flows.
 * The playerListener then turns player callbacks into playerState and position updates. Delete,
 * rename and save actions open bottom sheets on the hosting activity, and their confirm callbacks
 * change the repository, files or active record.
 */
package com.welririx.soundrecorder.ui.viewModels

import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welririx.soundrecorder.data.model.Record
import com.welririx.soundrecorder.services.DownloadService
import com.welririx.soundrecorder.services.PlayerService
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import app.media.findComponentActivity
import app.media.formatDuration
import app.media.openFile
import app.media.renameFile
import app.media.sanitizeName
import app.media.shareFile
import app.media.RecordingException
import app.advert.setBottomSheetContent
import app.advert.showDeleteDialogContent
import app.advert.showDownloadDialogContent
import app.advert.showRenameDialogContent
import recorder.AppRecorder
import player.Player
import player.PlayerListener
import app.recorder.data.RecorderPreferences
import app.recorder.data.RecordsRepository
import models.SelectableRecord
import app.player.PlayerState
import state.TrashUiState
import app.player.WaveformState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies the repository, preferences, recorder and player; the listener registered on the
 * player is removed again in onCleared.
 */
@HiltViewModel
class ListVM @Inject constructor(
    app: Application,
    private val recordsRepo: RecordsRepository,
    val prefs: RecorderPreferences,
    private val appRecorder: AppRecorder,
    private val player: Player
) : AndroidViewModel(app) {

    /**
     * Used by playerListener to build the playback service Intent and to show error toasts.
     */
    private val app: Application = app

    /**
     * The record the player acts on; togglePlayback does nothing while it is null, and it is set
     * by onRecordClick, setActiveRecord and a rename of the active record.
     */
    private var currentRecord: Record? = null
    /**
     * While false, onProgress still sets PLAY but stops pushing playback positions into the seek
     * and position flows.
     */
    var isListening = true
        private set

    private val playerState = MutableStateFlow(PlayerState.IDLE)
    /**
     * -1 means no active record; setActiveId also writes it to prefs, while clearActiveRecord
     * resets only this flow.
     */
    private val activeRecordId = MutableStateFlow(-1L)
    /**
     * sortState and sortFlow both start from the saved sort and are written together by setSort;
     * only sortFlow drives recordsFlow.
     */
    private val sortState = MutableStateFlow(prefs.sort)
    private val recordName = MutableStateFlow("")
    private val durationSeconds = MutableStateFlow(0L)
    private val positionText = MutableStateFlow("")
    private val waveformState = MutableStateFlow<WaveformState?>(null)
    private val seekState = MutableStateFlow(0L)
    private val positionState = MutableStateFlow(0L)

    private val sortFlow = MutableStateFlow(prefs.sort)
    /**
     * These getters hand out the mutable flows themselves, so callers can write to them as well as
     * collect them.
     */
    val durationState: MutableStateFlow<Long> get() = this.durationSeconds
    val positionTextState: MutableStateFlow<String> get() = this.positionText
    val seekPositionState: MutableStateFlow<Long> get() = this.seekState
    val waveformStateFlow: MutableStateFlow<WaveformState?> get() = this.waveformState
    val positionStateFlow: MutableStateFlow<Long> get() = this.positionState
    val playerFlow: Player get() = this.player

    /**
     * flatMapLatest drops the previous repository query whenever the sort changes. A sort outside
     * 0..5 is queried as 0, so a saved value of 9 lists records in sort 0.
     */
    val recordsFlow: Flow<Any> = sortFlow.flatMapLatest { sort ->
        val safeSort = if (sort in 0..5) sort else 0
        mapToFeedState(recordsRepo.getSortedRecords(safeSort))
    }

    val recordNameState: MutableStateFlow<String> get() = this.recordName
    val sortStateFlow: MutableStateFlow<Int> get() = this.sortState
    val playerStateFlow: MutableStateFlow<PlayerState> get() = this.playerState
    val appRecorderValue: AppRecorder get() = this.appRecorder
    val currentRecordValue: Record? get() = this.currentRecord
    val activeRecordIdState: MutableStateFlow<Long> get() = this.activeRecordId

    /**
     * Restores the record that was active in the last session from prefs. setActiveRecord starts
     * its own coroutine, so the trash cleanup does not wait for that load.
     */
    init {
        viewModelScope.launch {
            setActiveRecord(prefs.activeRecordId)
            recordsRepo.removeOutdatedTrashRecords()
        }
    }

    private val playerListener = object : PlayerListener {
        override fun onStart() {
            this@ListVM.setPlayerState(PlayerState.PLAY)
            // Starts PlayerService for the current record and falls back to the name "Record" when
            // no record is set.
            val intent = Intent(app, PlayerService::class.java)
            intent.action = "ACTION_START_PLAYBACK_SERVICE"
            intent.putExtra("record_name", currentRecord?.name ?: "Record")
            app.startService(intent)
        }


        override fun onPause() {
            this@ListVM.setPlayerState(PlayerState.PAUSE)
        }

        // Each progress tick reasserts PLAY, so the state returns to PLAY after any earlier state
        // change once ticks resume.
        override fun onProgress(positionMs: Long) {
            this@ListVM.setPlayerState(PlayerState.PLAY)
            if (isListening) {
                currentRecord?.let { record ->
                    if (record.durationMS / 1_000L > 0L) {
                        this@ListVM.seekTo(positionMs)
                    }
                }
            }
        }

        override fun onStop() {
            this@ListVM.setPlayerState(PlayerState.STOP)
        }

        override fun onBuffer(percent: Long)=Unit

        // Errors are only shown as a long toast; playerState is left unchanged.
        override fun onError(throwable: RecordingException) {
            Toast.makeText(app, throwable.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Must come after the playerListener declaration: Kotlin runs initializers in source order,
     * and an earlier init block would register a listener that is not yet assigned.
     */
    init {
        player.addListener(playerListener)
    }

    /**
     * Wraps each emitted record list in a TrashUiState.
     */
    private fun mapToFeedState(records: Flow<List<Record>>): Flow<Any> = records.map { TrashUiState(it) }

    fun setPlayerState(state: PlayerState) {
        playerState.value = state
    }

    /**
     * Persisting the id lets the first init block restore the same record on the next launch.
     */
    private fun setActiveId(id: Long) {
        activeRecordId.value = id
        prefs.activeRecordId = id
    }

    /**
     * Updates only the UI flows, not the player. For example, 61_500 ms gives formatDuration(61)
     * as the position text.
     */
    fun seekTo(position: Long) {
        seekPosition(position)
        seekState.value = position
        setProgress(formatDuration(position / 1000L))
    }

    fun seekPosition(position: Long) {
        positionState.value = position
        seekState.value = position
    }

    /**
     * Writing sortFlow restarts the records query in recordsFlow, and the preference keeps the
     * choice for the next launch.
     */
    fun setSort(sort: Int) {
        sortFlow.value = sort
        prefs.sort = sort
        sortState.value = sort
    }

    fun setCurrentRecord(record: Record?) {
        currentRecord = record
    }

    fun setProgress(progress: String) {
        positionText.value = progress
    }

    /**
     * This is the call that actually moves playback; seekTo and seekPosition only change the
     * displayed state.
     */
    fun setPosition(positionMs: Long) {
        player.seekTo(positionMs)
    }

    /**
     * Does nothing while recording. A playing record is paused, a paused one resumes, and
     * otherwise playback starts from the current record's path.
     */
    fun togglePlayback() {
        val record = currentRecord ?: return
        if (appRecorder.isRecording()) return
        if (player.isPlaying()) {
            setPlayerState(PlayerState.PAUSE)
            player.pause()
        } else if (player.isPaused()) {
            setPlayerState(PlayerState.PLAY)
            player.resume()
        } else {
            player.play(record.path)
            setPlayerState(PlayerState.PLAY)
        }
    }

    /**
     * With no next entry found, it wraps to the first record: for ids [3, 7, 9] with 9 active,
     * findNextId returns -1 and record 3 is played.
     */
    fun onPlayerNextClick(recordList: List<SelectableRecord>) = viewModelScope.launch {
        var id = findNextId(recordList, prefs.activeRecordId)
        if (id == -1L) {
            id = recordList.firstOrNull()?.record?.id ?: -1L
        }
        if (id != -1L) {
            val record = recordsRepo.getRecordById(id)
            record?.let { onRecordClick(it) }
        }
    }

    /**
     * With no previous entry found, it also falls back to the first record, so with 3 active in
     * [3, 7, 9] record 3 is played again.
     */
    fun onPlayerPreviousClick(recordList: List<SelectableRecord>) = viewModelScope.launch {
        var id = findPreviousId(recordList, prefs.activeRecordId)
        if (id == -1L) {
            id = recordList.firstOrNull()?.record?.id ?: -1L
        }
        if (id != -1L) {
            val record = recordsRepo.getRecordById(id)
            record?.let { onRecordClick(it) }
        }
    }

    /**
     * The active record is switched in its own launched coroutine, so the record is also set here
     * before play starts.
     */
    fun onRecordClick(record: Record) = viewModelScope.launch {
        setActiveRecord(record.id)
        if (!appRecorder.isRecording()) {
            setCurrentRecord(record)
            // Stopping first ends any earlier playback before the new path is played. While
            // recording, only the active id changes.
            player.stop()
            player.play(record.path)
            // A stored size of zero is replaced by the file's length on disk and written back to
            // the repository.
            if (record.size == 0L) {
                val file = File(record.path)
                recordsRepo.updateRecord(record.copy(size = file.length()))
            }
        }
    }

    /**
     * Only the entries marked selected are deleted. The sheet closes after the whole loop inside
     * the coroutine, so it stays open until every delete returns.
     */
    fun onMultiDelete(context: Context, recordList: List<SelectableRecord>) {
        val activity = context.findComponentActivity() ?: return
        activity.setBottomSheetContent { closeSheet ->
            showDeleteDialogContent(
                onCancel = closeSheet,
                onOk = {
                    viewModelScope.launch {
                        recordList.filter { it.isSelected }.forEach {
                            recordsRepo.deleteRecord(it.record)
                            // When the active record is among those deleted, the id is reset in
                            // both the flow and prefs, and playback stops.
                            if (it.record.id == activeRecordId.value) {
                                setActiveId(-1L)
                                clearActiveRecord()
                            }
                        }
                        closeSheet()
                    }
                }
            )
        }
    }

    /**
     * Starts one DownloadService per selected path synchronously, then closes the sheet.
     */
    fun onMultiSave(context: Context, recordList: List<SelectableRecord>) {
        val activity = context.findComponentActivity() ?: return
        activity.setBottomSheetContent { closeSheet ->
            showDownloadDialogContent(
                onCancel = { closeSheet() },
                onOk = {
                    recordList.filter { it.isSelected }.forEach {
                        DownloadService.start(context, it.record.path)
                    }
                    closeSheet()
                }
            )
        }
    }

    /**
     * Same confirm flow as onMultiDelete, applied to a single record.
     */
    fun onRecordDelete(record: Record, context: Context) {
        val activity = context.findComponentActivity() ?: return
        activity.setBottomSheetContent { closeSheet ->
            showDeleteDialogContent(
                onCancel = closeSheet,
                onOk = {
                    viewModelScope.launch {
                        recordsRepo.deleteRecord(record)
                        if (record.id == activeRecordId.value) {
                            setActiveId(-1L)
                            clearActiveRecord()
                        }
                        closeSheet()
                    }
                }
            )
        }
    }

    /**
     * Shares the file at the record's path, passing its name and format along.
     */
    fun onRecordShare(record: Record, context: Context) {
        shareFile(context, record.path, record.name, record.format)
    }

    fun onRecordRename(record: Record, context: Context) {
        val activity = context.findComponentActivity() ?: return
        activity.setBottomSheetContent { closeSheet ->
            var showNameError by rememberSaveable { mutableStateOf(false) }
            var isRenameLoading by rememberSaveable { mutableStateOf(false) }
            showRenameDialogContent(
                    record.name,
                    showNameError,
                    isRenameLoading,
                    { showNameError = it },
                    { closeSheet() },
                    { enteredName ->
                        viewModelScope.launch {
                            isRenameLoading = true
                            // The uniqueness check is made on the sanitized name, so two entries
                            // that sanitize to the same text are treated as a clash.
                            val newName = sanitizeName(enteredName)
                            val count = recordsRepo.countRecordsByName(newName)
                            if (count > 0) {
                                showNameError = true
                                isRenameLoading = false
                            } else {
                                val sourceFile = File(record.path)
                                // The file stays in its directory and only its base name changes:
                                // renaming a record of format m4a to talk gives talk.m4a.
                                val destinationFile = File(sourceFile.parentFile, "$newName.${record.format}")
                                if (sourceFile.renameFile(destinationFile)) {
                                    val renamed = record.copy(name = newName, path = destinationFile.path)
                                    recordsRepo.updateRecord(renamed)
                                    // Only the active record updates currentRecord and the name
                                    // flow, so the player header shows the new name and the new
                                    // path.
                                    if (record.id == activeRecordId.value) {
                                        setCurrentRecord(renamed)
                                        recordName.value = newName
                                    }
                                    closeSheet()
                                } else {
                                    // A failed file rename keeps the sheet open and shows the name
                                    // error; the database is not touched.
                                    showNameError = true
                                }
                                isRenameLoading = false
                            }
                        }
                    }
            )
        }
    }

    fun onRecordSaveAs(record: Record, context: Context) {
        val activity = context.findComponentActivity() ?: return
        activity.setBottomSheetContent { closeSheet ->
            showDownloadDialogContent(
                onCancel = closeSheet,
                onOk = {
                    DownloadService.start(context, record.path)
                    closeSheet()
                }
            )
        }
    }

    fun onRecordOpen(record: Record, context: Context) {
        openFile(context, record.path, record.name)
    }

    /**
     * Returns a Job that callers do not join; the id is saved right away, and the record loads
     * afterwards unless the id is negative or a recording is running.
     */
    private fun setActiveRecord(id: Long) = viewModelScope.launch {
        setActiveId(id)
        if (id >= 0L && !appRecorder.isRecording()) {
            coroutineScope {
                val recordDeferred = async {
                    // Reads prefs.activeRecordId, which setActiveId has just set to id.
                    recordsRepo.getRecordById(prefs.activeRecordId)
                }
                setCurrentRecord(recordDeferred.await())
            }
            currentRecord?.let { record ->
                waveformState.value = null
                val durationMs = record.durationMS
                // Duration is shown in whole seconds, for example 65_400 ms gives 65; the position
                // text starts as that full duration.
                val seconds = durationMs / 1000L
                record.amps?.let { waveform ->
                    waveformState.value = WaveformState(waveform, seconds, 0L)
                }
                setProgress(formatDuration(seconds))
                durationSeconds.value = seconds
                recordName.value = record.name
            }
        }
    }

    /**
     * Playback is stopped only when the player is playing or paused. prefs.activeRecordId is left
     * alone, so callers that need it reset call setActiveId first.
     */
    fun clearActiveRecord() {
        if (player.isPlaying() || player.isPaused()) {
            player.stop()
        }
        activeRecordId.value = -1L
    }

    /**
     * stopListening and startListening switch whether onProgress feeds positions into the flows.
     */
    fun stopListening() {
        isListening = false
    }

    fun startListening() {
        isListening = true
    }

    /**
     * Unregisters the listener so the player no longer calls back into this cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        player.removeListener(playerListener)
    }

    // An entry whose id is -1 is skipped over.
    private fun findNextId(recordList: List<SelectableRecord>, activeId: Long): Long {
        // A negative active id means no record is active, and the method returns -1.
        if (activeId >= 0L) {
            // The last index is never checked, so an active last entry yields -1. For [3, -1] with
            // 3 active, index 2 is out of range and the -1 entry's id is returned.
            for (i in 0 until recordList.size - 1) {
                val current = recordList[i]
                if (current?.record?.id == activeId) {
                    val nextIndex = i + 1
                    val nextRecord = recordList[nextIndex]
                    val nextIsSkipped = nextRecord?.record?.id == -1L
                    if (nextIsSkipped) {
                        val afterNextIndex = i + 2
                        if (afterNextIndex < recordList.size) {
                            return recordList[afterNextIndex]?.record?.id ?: -1L
                        }
                    }
                    return recordList[nextIndex]?.record?.id ?: -1L
                }
            }
        }
        return -1L
    }

    // An entry whose id is -1 is skipped over.
    private fun findPreviousId(recordList: List<SelectableRecord>, activeId: Long): Long {
        // Mirror of findNextId: an active first entry is never matched and yields -1, so the
        // caller falls back to the first record.
        if (activeId >= 0L) {
            for (i in 1 until recordList.size) {
                val current = recordList[i]
                if (current?.record?.id == activeId) {
                    val prevIndex = i - 1
                    val prevRecord = recordList[prevIndex]
                    val previousIsSkipped = prevRecord?.record?.id == -1L
                    if (previousIsSkipped) {
                        val beforePrevIndex = i - 2
                        // For [5, -1, 8] with 8 active, the -1 entry is skipped and 5 is returned;
                        // if the skipped entry is first, its own id -1 is returned.
                        if (beforePrevIndex >= 0) {
                            return recordList[beforePrevIndex]?.record?.id ?: -1L
                        }
                    }
                    return recordList[prevIndex]?.record?.id ?: -1L
                }
            }
        }
        return -1L
    }
}
