/*
 * Gives Hilt the records database, its DAO, the repository binding, the file manager and the
 * preferences. Only the database is a singleton. The DAO is read from that one database, so all
 * DAO users share it, while each request for the file manager or preferences builds a fresh
 * object.
 */
package di

import android.content.Context
import androidx.room.Room
import app.recorder.data.RecordFileManager
import app.recorder.data.RecorderPreferences
import app.recorder.data.RecordsRepository
import app.recorder.data.RecordsRepositoryImpl
import com.welririx.soundrecorder.data.database.RecordsDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import database.RecordDao
import database.RecordsMigrations
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
object DatabaseModule {

    /**
     * One database, so the list observes the rows the recording service writes.
     */
    @Provides
    @Singleton
    fun provideRecordsDatabase(@ApplicationContext context: Context): RecordsDatabase {
        // When the stored schema is older, Room needs a migration path from the spread
        // RecordsMigrations.all() array, or opening the database fails.
        return Room.databaseBuilder(
                context,
                RecordsDatabase::class.java,
                "saved_recordings.db",
            )
            .addMigrations(*RecordsMigrations.all())
            .build()
    }

    @Provides
    fun provideRecordsDao(database: RecordsDatabase): RecordDao {
        return database.getRecordDao()
    }

    /**
     * Each call also gets a new RecorderPreferences from provideAppPrefs, since that provider is
     * unscoped.
     */
    @Provides
    fun provideRecordFileManager(
        @ApplicationContext context: Context,
        appPrefs: RecorderPreferences,
    ): RecordFileManager {
        return RecordFileManager(context, appPrefs)
    }

    /**
     * Hilt must be able to build RecordsRepositoryImpl itself for this binding to resolve.
     */
    @Provides
    fun bindRecordsRepository(impl: RecordsRepositoryImpl): RecordsRepository = impl

    @Provides
    fun provideAppPrefs(@ApplicationContext context: Context): RecorderPreferences {
        return RecorderPreferences(context)
    }

}
