/*
 * Declares the record store's operations. Sorted and trashed records arrive as Flows. Lookups,
 * edits and trash handling (restore, purge outdated, delete with file) are suspend calls.
 * insertEmptyFileAndGetId is the only member that is neither suspend nor a Flow.
 */
package app.recorder.data

import com.welririx.soundrecorder.data.model.Record
import kotlinx.coroutines.flow.Flow

/**
 * The records and their files; RecordsRepositoryImpl is the implementation.
 */
interface RecordsRepository {
    fun getSortedRecords(sort: Int): Flow<List<Record>>
    fun getDeletedRecords(): Flow<List<Record>>
    suspend fun removeOutdatedTrashRecords()
    suspend fun countRecordsByName(name: String): Int
    suspend fun getRecordById(id: Long): Record?
    suspend fun updateRecord(record: Record)
    suspend fun deleteRecord(record: Record)
    suspend fun restoreDeletedRecord(record: Record)
    suspend fun deleteRecordAndFile(record: Record)
    fun insertEmptyFileAndGetId(filePath: String): Long
}
