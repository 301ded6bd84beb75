/*
 * The Room database, with a single records table at schema version 5. Converters is registered so
 * the amps list can be stored in a column. getRecordDao gives access to the table's queries.
 */
package com.welririx.soundrecorder.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.welririx.soundrecorder.data.model.Record
import database.Converters
import database.RecordDao

/**
 * RecordsDatabase_Impl is its generated implementation.
 */
@Database(entities = [Record::class], version = 5)
@TypeConverters(Converters::class)
abstract class RecordsDatabase : RoomDatabase() {
    abstract fun getRecordDao(): RecordDao
}
