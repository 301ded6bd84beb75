/*
 * Room database implementation for a single `records` table. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, validates and opens that table at schema version
 * 5. Opening stores the database and starts invalidation tracking before the registered callbacks
 * run. getRecordDao lazily creates one RecordDaoImpl that every caller shares, and clearAllTables
 * deletes all rows inside a transaction. No auto-migrations are declared, and RecordDao's required
 * type converters are reported to the base class.
 */
package com.welririx.soundrecorder.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import database.RecordDao;
import database.RecordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecordsDatabase_Impl extends RecordsDatabase {
    /**
     * Cached DAO, volatile so that the unlocked read in getRecordDao sees a fully published
     * instance once another thread assigns it.
     */
    private volatile RecordDao _recordDao;

    @Override
    public RecordDao getRecordDao() {
        // Fast path: after the first assignment the DAO is returned without taking the lock.
        if (_recordDao != null) {
            return _recordDao;
        } else {
            synchronized(this) {
                // Checked again under the lock on this database, so two threads that both saw null
                // still create only one RecordDaoImpl.
                if(_recordDao == null) {
                    _recordDao = new RecordDaoImpl(this);
                }
                return _recordDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Room's check throws when called on the main thread, since the delete below blocks on
        // disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached, so an exception from execSQL rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `records`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, meaning no shadow tables and no views, so "records" is the only
        // table whose changes are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "records");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 5 is the schema version that the delegate reports to RoomOpenHelper.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Keep this DDL in step with the column map in onValidateSchema. A table whose names, types,
                // nullability or key differ from that map fails the comparison there.
                db.execSQL("CREATE TABLE IF NOT EXISTS `records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `format` TEXT NOT NULL, `path` TEXT NOT NULL, `durationMS` INTEGER NOT NULL, `size` INTEGER NOT NULL, `sampleRate` INTEGER NOT NULL, `channelCount` INTEGER NOT NULL, `bitrate` INTEGER NOT NULL, `createdMS` INTEGER NOT NULL, `isBookmark` INTEGER NOT NULL, `deletedMS` INTEGER NOT NULL, `amps` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash under the fixed row id 42. It is the same string given
                // as the first hash to RoomOpenHelper, which compares the two when the database is
                // opened.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f05612661b625f9c7b1e531991c42acf')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Rows in `records` are lost. The entries of mCallbacks are called only when it is non-null.
                db.execSQL("DROP TABLE IF EXISTS `records`");
                if (RecordsDatabase_Impl.this.mCallbacks != null) {
                    // The size is read once, so entries added to mCallbacks during these calls are not
                    // visited.
                    for (int i = 0, size = RecordsDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        RecordsDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (RecordsDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = RecordsDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        RecordsDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker and the entries of mCallbacks run, so they all see it already
                // assigned.
                RecordsDatabase_Impl.this.mDatabase = db;
                RecordsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (RecordsDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = RecordsDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        RecordsDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected shape of records; the initial capacity 13 equals the number of columns
                // put below.
                final HashMap<String, TableInfo.Column> _columnsRecords = new HashMap<String, TableInfo.Column>(13);
                // The third argument true means NOT NULL. The fourth argument 1 marks id as the
                // first primary-key column, and every other column passes 0 there.
                _columnsRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRecords.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsRecords.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
                _columnsRecords.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
                _columnsRecords.put("durationMS", new TableInfo.Column("durationMS", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("sampleRate", new TableInfo.Column("sampleRate", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("channelCount", new TableInfo.Column("channelCount", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("bitrate", new TableInfo.Column("bitrate", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("createdMS", new TableInfo.Column("createdMS", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("isBookmark", new TableInfo.Column("isBookmark", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("deletedMS", new TableInfo.Column("deletedMS", "INTEGER", true, 0, null, 1));
                // amps is the only column with false, matching its DDL, which has no NOT NULL, so
                // the column may hold null.
                _columnsRecords.put("amps", new TableInfo.Column("amps", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecords = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecords = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecords = new TableInfo("records", _columnsRecords, _foreignKeysRecords, _indicesRecords);
                // Reads the columns, foreign keys and indices actually present in the open
                // database.
                final TableInfo _existingRecords = TableInfo.read(db, "records");
                // Any difference in columns, foreign keys or indices fails validation, and the
                // message prints both table descriptions so the mismatch can be read off.
                if (!_infoRecords.equals(_existingRecords)) {
                    return new RoomOpenHelper.ValidationResult(false, "records(com.welririx.soundrecorder.data.model.Record).\n"
                            + " Expected:\n" + _infoRecords + "\n"
                            + " Found:\n" + _existingRecords);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f05612661b625f9c7b1e531991c42acf", "23f59485061237e9c280b3b21ab2da49");
        // Sets the RoomOpenHelper as the SQLite callback, so opening the database named
        // config.name routes create, migrate and open through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The helper is built by the factory carried in config, not chosen here.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations, which matches the empty set from getRequiredAutoMigrationSpecs().
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // A new empty set, so no AutoMigrationSpec classes are required.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers the converter classes that RecordDaoImpl reports under the RecordDao key.
        _typeConvertersMap.put(RecordDao.class, RecordDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
