/*
 * The list of migrations for the records database. The array is empty, so it adds no path from any
 * older version.
 */
package database

import androidx.room.migration.Migration

/**
 * The schema steps up to version 5. Version 5 is the only schema this build knows, so there are none.
 */
object RecordsMigrations {
    fun all(): Array<Migration> = arrayOf()
}
