package com.welririx.soundrecorder.data.database;

import androidx.room.j0_2;
import androidx.room.p_2;

import database.RecordDao;
import database.RecordDaoImpl;

import h3.a_2;
import h3.b_2;

import i3.g_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k3.i_2;
import k3.j_2;

/**
 * Room database with one `records` table and no views, shadow tables, foreign keys, indices or
 * auto-migrations.
 */
public final class RecordsDatabase_Impl extends RecordsDatabase {
    private volatile RecordDao _recordDao;

    @Override
    public RecordDao getRecordDao() {
        // Double-checked lazy creation. The volatile field lets later calls skip the lock, and the
        // re-check under the lock stops two racing threads from each building a DAO.
        if (_recordDao != null) {
            return _recordDao;
        } else {
            synchronized(this) {
                if(_recordDao == null) {
                    _recordDao = new RecordDaoImpl(this);
                }
                return _recordDao;
            }
        }
    }

    @Override
    protected p_2 g() {
        // Both maps are empty and "records" is the only table name passed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new p_2(this, _shadowTablesMap, _viewTables, "records");
    }

    @Override
    protected j_2 h(androidx.room.j_2 config) {
        final j0_2 _openCallback = new j0_2(config, new j0_2.a_2(5) {
            @Override
            public void a(i_2 db) {
                // Keep this DDL in step with the column map in g(). A table whose names, types,
                // nullability or key differ from that map fails the comparison there.
                db.m("CREATE TABLE IF NOT EXISTS `records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `format` TEXT NOT NULL, `path` TEXT NOT NULL, `durationMS` INTEGER NOT NULL, `size` INTEGER NOT NULL, `sampleRate` INTEGER NOT NULL, `channelCount` INTEGER NOT NULL, `bitrate` INTEGER NOT NULL, `createdMS` INTEGER NOT NULL, `isBookmark` INTEGER NOT NULL, `deletedMS` INTEGER NOT NULL, `amps` TEXT)");
                db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This is the same literal as the first string passed after the callback object.
                // Change both together.
                db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f05612661b625f9c7b1e531991c42acf')");
            }

            @Override
            public void b(i_2 db) {
                // Rows in `records` are lost. The entries of h are called only when h is non-null.
                db.m("DROP TABLE IF EXISTS `records`");
                if (RecordsDatabase_Impl.this.h != null) {
                    // The size is read once, so entries added to h during these calls are not
                    // visited.
                    for (int i = 0, size = RecordsDatabase_Impl.this.h.size(); i < size; i++) {
                        RecordsDatabase_Impl.this.h.get(i).b(db);
                    }
                }
            }

            @Override
            protected void c(i_2 db) {
                if (RecordsDatabase_Impl.this.h != null) {
                    for (int i = 0, size = RecordsDatabase_Impl.this.h.size(); i < size; i++) {
                        RecordsDatabase_Impl.this.h.get(i).a(db);
                    }
                }
            }

            @Override
            public void d(i_2 db) {
                // The field a is set before w and the entries of h run, so they all see it already
                // assigned.
                RecordsDatabase_Impl.this.a = db;
                RecordsDatabase_Impl.this.w(db);
                if (RecordsDatabase_Impl.this.h != null) {
                    for (int i = 0, size = RecordsDatabase_Impl.this.h.size(); i < size; i++) {
                        RecordsDatabase_Impl.this.h.get(i).c(db);
                    }
                }
            }

            @Override
            public void e(i_2 db) {
            }

            @Override
            public void f(i_2 db) {
                i3.c_2.b(db);
            }

            @Override
            protected j0_2.b_2 g(i_2 db) {
                // The third argument is true for every column declared NOT NULL above and false
                // only for amps. The fourth is 1 only for the primary key id. There are 13 columns
                // in all.
                final HashMap<String, g_2.a_2> _columnsRecords = new HashMap<String, g_2.a_2>(13);
                _columnsRecords.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsRecords.put("name", new g_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsRecords.put("format", new g_2.a_2("format", "TEXT", true, 0, null, 1));
                _columnsRecords.put("path", new g_2.a_2("path", "TEXT", true, 0, null, 1));
                _columnsRecords.put("durationMS", new g_2.a_2("durationMS", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("size", new g_2.a_2("size", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("sampleRate", new g_2.a_2("sampleRate", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("channelCount", new g_2.a_2("channelCount", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("bitrate", new g_2.a_2("bitrate", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("createdMS", new g_2.a_2("createdMS", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("isBookmark", new g_2.a_2("isBookmark", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("deletedMS", new g_2.a_2("deletedMS", "INTEGER", true, 0, null, 1));
                _columnsRecords.put("amps", new g_2.a_2("amps", "TEXT", false, 0, null, 1));
                final HashSet<g_2.b_2> _foreignKeysRecords = new HashSet<g_2.b_2>(0);
                final HashSet<g_2.d_2> _indicesRecords = new HashSet<g_2.d_2>(0);
                final g_2 _infoRecords = new g_2("records", _columnsRecords, _foreignKeysRecords, _indicesRecords);
                // Compares the whole expected description against the table as it exists in db.
                // Any difference fails.
                final g_2 _existingRecords = g_2.a(db, "records");
                if (!_infoRecords.equals(_existingRecords)) {
                    // On mismatch, returns false with the entity class and both schemas in the
                    // message.
                    return new j0_2.b_2(false, "records(com.welririx.soundrecorder.data.model.Record).\n"
                            + " Expected:\n" + _infoRecords + "\n"
                            + " Found:\n" + _existingRecords);
                }
                return new j0_2.b_2(true, null);
            }
        }, "f05612661b625f9c7b1e531991c42acf", "23f59485061237e9c280b3b21ab2da49");
        final j_2.b_2 _sqliteConfig = j_2.b_2.a(config.b)
                .c(config.c)
                .b(_openCallback)
                .a();
        final k3.j_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<b_2> j(
            Map<Class<? extends a_2>, a_2> autoMigrationSpecs) {
        // No auto-migrations, which matches the empty set from p().
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends a_2>> p() {
        // A new empty set is returned on every call.
        final HashSet<Class<? extends a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Only RecordDao gets converters, taken from RecordDaoImpl's own list.
        _typeConvertersMap.put(RecordDao.class, RecordDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
