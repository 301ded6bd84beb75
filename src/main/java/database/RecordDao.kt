/*
 * Room queries for the records table. Writes and single lookups suspend. The list queries return
 * Flows that emit again whenever the table changes. Every list query except the trash one keeps
 * only rows whose deletedMS is 0.
 */
package database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.welririx.soundrecorder.data.model.Record
import kotlinx.coroutines.flow.Flow

/**
 * RecordDaoImpl is its generated implementation.
 */
@Dao
interface RecordDao {
    /**
     * IGNORE skips a row whose id already exists, and Room then returns -1. An id of 0 gets a
     * newly generated key.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(record: Record): Long

    /**
     * The row is matched by primary key only; the other fields don't need to agree.
     */
    @Delete
    suspend fun delete(record: Record)

    /**
     * The row is matched by primary key; if no row has that id, nothing changes.
     */
    @Update
    suspend fun update(record: Record)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM records WHERE id == :id")
    suspend fun getById(id: Long): Record?

    @Query("SELECT COUNT() FROM records WHERE name = :name")
    suspend fun countByName(name: String): Int

    /**
     * Newest records come first. Rows with equal createdMS come out in no fixed order.
     */
    @Query("SELECT * FROM records WHERE deletedMS == 0 ORDER BY createdMS DESC")
    fun getRecordsByCreatedDesc(): Flow<List<Record>>

    @Query("SELECT * FROM records WHERE deletedMS == 0 ORDER BY createdMS ASC")
    fun getRecordsByCreatedAsc(): Flow<List<Record>>

    /**
     * SQLite's default BINARY collation puts capitals first, so "Zoo" sorts before "apple".
     */
    @Query("SELECT * FROM records WHERE deletedMS == 0 ORDER BY name ASC")
    fun getRecordsByNameAsc(): Flow<List<Record>>

    /**
     * Trashed rows, with the most recently deleted first.
     */
    @Query("SELECT * FROM records WHERE deletedMS > 0 ORDER BY deletedMS DESC")
    fun getDeletedRecords(): Flow<List<Record>>

    /**
     * Rows with equal durations come out in no fixed order.
     */
    @Query("SELECT * FROM records WHERE deletedMS == 0 ORDER BY durationMS DESC")
    fun getRecordsByDurationDesc(): Flow<List<Record>>

    @Query("SELECT * FROM records WHERE deletedMS == 0 ORDER BY name DESC")
    fun getRecordsByNameDesc(): Flow<List<Record>>

    @Query("SELECT * FROM records WHERE deletedMS == 0 ORDER BY durationMS ASC")
    fun getRecordsByDurationAsc(): Flow<List<Record>>
}
