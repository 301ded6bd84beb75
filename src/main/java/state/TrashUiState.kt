package state

import com.welririx.soundrecorder.data.model.Record

/**
 * The records in the trash.
 */
data class TrashUiState(val records: List<Record>)
