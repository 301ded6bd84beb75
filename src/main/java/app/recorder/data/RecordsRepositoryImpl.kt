/*
 * Carries records through their lifecycle by joining the record DAO, the file manager and the
 * preferences. Listing picks a DAO query by sort code. Deleting renames the file and stamps
 * deletedMS, restoring reverses both, and permanent deletion removes the row only after the file
 * is gone. A purge drops trashed records older than 30 days, and a new recording is registered as
 * an empty row whose id is returned synchronously.
 */
package app.recorder.data

import database.RecordDao
import app.media.removeExtension

import com.welririx.soundrecorder.data.model.Record

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.runBlocking

import java.io.File
import java.util.Date
import javax.inject.Inject

class RecordsRepositoryImpl @Inject constructor(
    private val recordDao: RecordDao,
    private val fileRepo: RecordFileManager,
    private val prefs: RecorderPreferences
) : RecordsRepository {

    /**
     * Sort codes: 1 name ascending, 2 name descending, 3 duration descending, 4 duration ascending, 5 time
     * descending; any other value, including 0, sorts by time ascending.
     */
    override fun getSortedRecords(sort: Int): Flow<List<Record>> {
        return when (sort) {
            1 -> recordDao.getRecordsByNameAsc()
            2 -> recordDao.getRecordsByNameDesc()
            3 -> recordDao.getRecordsByDurationDesc()
            4 -> recordDao.getRecordsByDurationAsc()
            5 -> recordDao.getRecordsByCreatedDesc()
            else -> recordDao.getRecordsByCreatedAsc()
        }
    }

    override fun getDeletedRecords(): Flow<List<Record>> {
        return recordDao.getDeletedRecords()
    }

    override suspend fun removeOutdatedTrashRecords() {
        // The cut-off is fixed once per call, so every emission of the flow is judged against the
        // same moment.
        val currentTime = Date().time

        // collectLatest drops the work on an older list as soon as a newer one is emitted.
        getDeletedRecords().collectLatest { records ->
            records.forEach { record ->
                // Records are kept for 30 days after deletion
                val isOutdated = record.deletedMS + (1000L * 60 * 60 * 24 * 30) < currentTime
                // Thirty days is 2,592,000,000 ms, so a record trashed at time T is purged once
                // the call time exceeds T + 2,592,000,000.
                if (isOutdated) {
                    // If the file can't be deleted, the row stays and is checked again on the next
                    // run.
                    deleteRecordAndFile(record)
                }
            }
        }
    }

    override suspend fun countRecordsByName(name: String): Int {
        return recordDao.countByName(name)
    }

    override suspend fun getRecordById(id: Long): Record? {
        return recordDao.getById(id)
    }

    override suspend fun updateRecord(record: Record) {
        recordDao.update(record)
    }

    override suspend fun deleteRecord(record: Record) {
        // The row is updated only if the rename succeeded; deletedMS marks when it went to trash.
        fileRepo.renameToDeleted(record.path)?.let {
            updateRecord(record.copy(path = it, deletedMS = System.currentTimeMillis()))
        }
    }

    override suspend fun restoreDeletedRecord(record: Record) {
        fileRepo.restoreFile(record.path)?.let {
            // A restored record gets its original path back and deletedMS 0.
            updateRecord(record.copy(path = it, deletedMS = 0L))
        }
    }

    override suspend fun deleteRecordAndFile(record: Record) {
        val isFileDeleted = fileRepo.deleteFile(record.path)
        // File.delete() also returns false when the file is already missing, and in that case the
        // row is kept.
        if (isFileDeleted) {
            recordDao.delete(record)
        }
    }

    /**
     * An empty path returns -1 without touching the database. Otherwise the row starts with size,
     * duration and amplitudes empty and takes its audio settings from the current preferences.
     */
    override fun insertEmptyFileAndGetId(filePath: String): Long {
        if (filePath.isNotEmpty()) {
            val outputFile = File(filePath)
            val fileName = removeExtension(outputFile.name)
            val fileFormat = prefs.format
            val fileSampleRate = prefs.sampleRate
            val fileChannels = prefs.channels
            val fileBitrate = prefs.bitrate
            // lastModified() gives 0 for a file that doesn't exist, so the file should be created
            // before this call.
            val fileCreationDate = outputFile.lastModified()
            val initialFileSize = 0L
            val initialDuration = 0L
            val emptyAmps = listOf<Int>()

            val record = Record(
                0,
                fileName,
                fileFormat,
                filePath,
                initialDuration,
                initialFileSize,
                fileSampleRate,
                fileChannels,
                fileBitrate,
                fileCreationDate,
                false,
                0,
                emptyAmps
            )

            // Blocks the caller until the inserted row id is known
            return runBlocking {
                recordDao.insert(record)
            }
        }

        return -1L
    }
}
