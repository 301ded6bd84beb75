package app.recorder.data

import database.RecordDao
import app.media.removeExtension

import com.welririx.soundrecorder.data.model.Record

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.runBlocking

import java.io.File
import java.util.Date

class RecordsRepositoryImpl(
    private val recordDao: RecordDao,
    private val fileRepo: RecordFileManager,
    private val prefs: RecorderPreferences
) {

    /**
     * Sort codes: 1 name ascending, 2 name descending, 3 size descending, 4 size ascending, 5 time
     * descending; any other value, including 0, sorts by time ascending.
     */
    fun getSortedRecords(sort: Int): Flow<List<Record>> {
        return when (sort) {
            1 -> recordDao.getRecordsByNameAsc()
            2 -> recordDao.getRecordsByNameDesc()
            3 -> recordDao.getRecordsBySizeDesc()
            4 -> recordDao.getRecordsBySizeAsc()
            5 -> recordDao.getRecordsByTimeDesc()
            else -> recordDao.getRecordsByTimeAsc()
        }
    }

    fun getRecords(): Flow<List<Record>> {
        return recordDao.getRecords()
    }

    suspend fun removeOutdatedTrashRecords() {
        // Taken once, so every emitted list is compared against the same instant.
        val currentTime = Date().time

        // collectLatest cancels work on a list when a newer one is emitted.
        getRecords().collectLatest { records ->
            records.forEach { record ->
                // Records are kept for 30 days after deletion
                val isOutdated = record.deleteDate + (1000L * 60 * 60 * 24 * 30) < currentTime
                if (isOutdated) {
                    deleteRecordAndFile(record)
                }
            }
        }
    }

    suspend fun countRecordsByName(name: String): Int {
        return recordDao.countByName(name)
    }

    suspend fun getRecordById(id: Long): Record {
        return recordDao.getRecordById(id)
    }

    suspend fun updateRecord(record: Record) {
        recordDao.updateRecord(record)
    }

    suspend fun deleteRecord(record: Record) {
        // The row is updated only if the rename succeeded; deleteDate marks when it went to trash.
        fileRepo.renameToDeleted(record.path)?.let {
            updateRecord(record.copy(path = it, deleteDate = System.currentTimeMillis()))
        }
    }

    suspend fun restoreDeletedRecord(record: Record) {
        fileRepo.restoreFile(record.path)?.let {
            // A restored record gets its original path back and deleteDate 0.
            updateRecord(record.copy(path = it, deleteDate = 0L))
        }
    }

    suspend fun deleteRecordAndFile(record: Record) {
        // The row is removed only after the file is deleted, so a failed delete keeps the row.
        val isFileDeleted = fileRepo.deleteFile(record.path)
        if (isFileDeleted) {
            recordDao.deleteRecord(record)
        }
    }

    /**
     * Returns -1 for an empty path, otherwise the id of the inserted row.
     */
    fun insertEmptyFileAndGetId(filePath: String): Long {
        if (filePath.isNotEmpty()) {
            val outputFile = File(filePath)
            val fileName = removeExtension(outputFile.name)
            val fileFormat = prefs.format
            val fileSampleRate = prefs.sampleRate
            val fileChannels = prefs.channels
            val fileBitrate = prefs.bitrate
            // File.lastModified() returns 0 if the file does not exist.
            val fileCreationDate = outputFile.lastModified()
            val initialFileSize = 0L
            val initialDuration = 0L
            val emptyTags = listOf<String>()

            val record = Record(
                0,
                fileName,
                fileFormat,
                filePath,
                initialFileSize,
                initialDuration,
                fileSampleRate,
                fileChannels,
                fileBitrate,
                fileCreationDate,
                false,
                0,
                emptyTags
            )

            var id = -1L

            // Blocks the caller until the inserted row id is known
            runBlocking {
                val deferred = async {
                    recordDao.insertRecord(record)
                }

                runBlocking {
                    id = deferred.await()
                }
            }

            return id
        }

        return -1L
    }
}
