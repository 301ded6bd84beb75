/*
 * Stores and reads Record objects in the `records` table through Room, with suspend-style writes
 * and observable, sorted reads. The constructor builds an insert, a delete and an update adapter
 * plus a statement that clears the table, all bound to the one RoomDatabase. insert, delete and
 * update each run their adapter inside a transaction on Room's coroutine executor. getById and
 * countByName acquire a pooled query, run it once under a cancellation signal and release it in a
 * finally block. The list methods return Flows that re-run their query whenever `records` changes,
 * rebuilding every row into a Record; a row is live while deletedMS is 0 and removed once it is
 * above 0.
 */
package database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welririx.soundrecorder.data.model.Record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class RecordDaoImpl implements RecordDao {
    /**
     * Every adapter, statement and query in this class runs against this database, so transactions
     * opened here cover the adapters' statements too.
     */
    private final RoomDatabase db;

    /**
     * Compiled once and reused for every insert call; its bind fills all 13 columns from a Record
     * in the fixed column order of the INSERT text.
     */
    private final EntityInsertionAdapter<Record> insertAdapter;

    /**
     * Deletes by primary key only, so a Record passed to delete needs just a correct id; its other
     * fields are never read.
     */
    private final EntityDeletionOrUpdateAdapter<Record> deleteAdapter;

    /**
     * Rewrites every column of the row whose id matches, binding the id both as a new value and as
     * the WHERE key.
     */
    private final EntityDeletionOrUpdateAdapter<Record> updateAdapter;

    /**
     * Removes every row in one statement, with no WHERE clause and no soft-delete filter, unlike
     * the deletedMS-based lists below.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public RecordDaoImpl(RoomDatabase roomDb) {
        this.db = roomDb;
        this.insertAdapter = new EntityInsertionAdapter<Record>(roomDb) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new Record built with id 0 leaves
                // the key choice to SQLite. OR IGNORE skips a row that breaks a constraint instead
                // of throwing, for example an insert whose id already exists.
                return "INSERT OR IGNORE INTO `records` (`id`,`name`,`format`,`path`,`durationMS`,`size`,`sampleRate`,`channelCount`,`bitrate`,`createdMS`,`isBookmark`,`deletedMS`,`amps`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Record entity) {
                // Placeholders are 1-based and must follow the column list of createQuery exactly;
                // moving a bind shifts every later column into the wrong field.
                stmt.bindLong(1, entity.getId());
                // Each nullable string gets an explicit bindNull, because bindString does not take
                // null.
                if (entity.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getName());
                }
                if (entity.getFormat() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getFormat());
                }
                if (entity.getPath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPath());
                }
                // Numeric fields are all bound with bindLong; the int fields (sample rate, channel
                // count, bitrate) widen without loss.
                stmt.bindLong(5, entity.getDurationMS());
                stmt.bindLong(6, entity.getSize());
                stmt.bindLong(7, entity.getSampleRate());
                stmt.bindLong(8, entity.getChannelCount());
                stmt.bindLong(9, entity.getBitrate());
                stmt.bindLong(10, entity.getCreatedMS());
                // The flag is stored as 1 or 0; readers below treat any nonzero value as true.
                stmt.bindLong(11, entity.isBookmark() ? 1L : 0L);
                stmt.bindLong(12, entity.getDeletedMS());
                // Converters.fromAmps turns the amplitude list into a single text value; when it
                // returns null the column gets SQL NULL.
                String arrayListToString = Converters.Companion.fromAmps(entity.getAmps());
                if (arrayListToString == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, arrayListToString);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Record>(roomDb) {
            @Override
            public String createQuery() {
                // Matches on id alone, so a Record whose id has no row deletes nothing and raises
                // no error.
                return "DELETE FROM `records` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Record entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Record>(roomDb) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw and undo this statement; the WHERE id
                // = ? keeps the change to one row.
                return "UPDATE OR ABORT `records` SET `id` = ?,`name` = ?,`format` = ?,`path` = ?,`durationMS` = ?,`size` = ?,`sampleRate` = ?,`channelCount` = ?,`bitrate` = ?,`createdMS` = ?,`isBookmark` = ?,`deletedMS` = ?,`amps` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Record entity) {
                // The first id placeholder sets the id column to the value it already has; the
                // fourteenth placeholder is the key in WHERE.
                stmt.bindLong(1, entity.getId());
                if (entity.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getName());
                }
                if (entity.getFormat() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getFormat());
                }
                if (entity.getPath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPath());
                }
                stmt.bindLong(5, entity.getDurationMS());
                stmt.bindLong(6, entity.getSize());
                stmt.bindLong(7, entity.getSampleRate());
                stmt.bindLong(8, entity.getChannelCount());
                stmt.bindLong(9, entity.getBitrate());
                stmt.bindLong(10, entity.getCreatedMS());
                stmt.bindLong(11, entity.isBookmark() ? 1L : 0L);
                stmt.bindLong(12, entity.getDeletedMS());
                // Same amps conversion as the insert adapter, so rows written by either path are
                // read back the same way.
                String arrayListToString = Converters.Companion.fromAmps(entity.getAmps());
                if (arrayListToString == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, arrayListToString);
                }
                // Placeholder 14 is the WHERE key; if it were missing the statement would match no
                // row.
                stmt.bindLong(14, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDb) {
            @Override
            public String createQuery() {
                // Shared statements are reused across calls, so the query text must stay
                // parameter-free or gain binds in the caller.
                return "DELETE FROM records";
            }
        };
    }

    /**
     * Converters is only called through its static Companion, so no converter instance needs to be
     * supplied to Room here.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final Record record, Continuation<? super Long> continuation) {
        // The true flag asks Room to run the callable in a transaction context, so the write does
        // not block the caller and suspends until done.
        return CoroutinesRoom.execute(this.db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // beginTransaction must be paired with endTransaction in finally; without
                // setTransactionSuccessful the work is rolled back when endTransaction runs.
                RecordDaoImpl.this.db.beginTransaction();
                try {
                    // insertAndReturnId yields the new row id, or -1 when OR IGNORE skipped the
                    // row, for example because the id was already taken.
                    long rowId = RecordDaoImpl.this.insertAdapter.insertAndReturnId(record);
                    // Marked successful only after the insert returned; an exception skips this
                    // line, so endTransaction rolls back.
                    RecordDaoImpl.this.db.setTransactionSuccessful();
                    return Long.valueOf(rowId);
                } finally {
                    RecordDaoImpl.this.db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final Record record, Continuation<? super Unit> continuation) {
        // Runs on the same transaction path as insert; the coroutine resumes with Unit once the
        // row is gone.
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDaoImpl.this.db.beginTransaction();
                try {
                    // handle returns how many rows were removed, but the count is dropped, so
                    // callers cannot tell a missing id from a real delete.
                    RecordDaoImpl.this.deleteAdapter.handle(record);
                    RecordDaoImpl.this.db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDaoImpl.this.db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final Record record, Continuation<? super Unit> continuation) {
        // Same pattern as delete: one adapter call wrapped in a transaction, suspending until it
        // commits or rolls back.
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDaoImpl.this.db.beginTransaction();
                try {
                    // The affected-row count from handle is ignored; updating a Record whose id is
                    // not stored changes nothing and does not fail.
                    RecordDaoImpl.this.updateAdapter.handle(record);
                    RecordDaoImpl.this.db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDaoImpl.this.db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getById(long id, Continuation<? super Record> continuation) {
        // A pooled query sized for one argument is taken per call and must be released after use;
        // id 5 binds as the single placeholder.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM records WHERE id == ?", 1);
        statement.bindLong(1, id);
        // The signal is handed to Room so that cancelling the calling coroutine can cancel the
        // running query.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs this read outside a transaction.
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable<Record>() {
            @Override
            public Record call() throws Exception {
                Record _result;
                Cursor _cursor = DBUtil.query(RecordDaoImpl.this.db, statement, false, null);
                try {
                    // Column indexes are looked up by name once per query; getColumnIndexOrThrow
                    // throws if the table lacks a column, so schema and mapping must stay in step.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfDurationMS = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMS");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
                    int _cursorIndexOfChannelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCount");
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
                    int _cursorIndexOfCreatedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "createdMS");
                    int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmark");
                    int _cursorIndexOfDeletedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMS");
                    int _cursorIndexOfAmps = CursorUtil.getColumnIndexOrThrow(_cursor, "amps");
                    // The id is meant to match at most one row; if no row matches, moveToFirst is
                    // false and the coroutine resumes with null.
                    if (_cursor.moveToFirst()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // Text columns are checked with isNull first so a stored NULL becomes a
                        // Java null rather than going through getString.
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpFormat = _cursor.isNull(_cursorIndexOfFormat) ? null : _cursor.getString(_cursorIndexOfFormat);
                        String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        long _tmpDurationMS = _cursor.getLong(_cursorIndexOfDurationMS);
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        // Sample rate, channel count and bitrate are read as int, so a stored
                        // value beyond int range would not survive the round trip.
                        int _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
                        int _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount);
                        int _tmpBitrate = _cursor.getInt(_cursorIndexOfBitrate);
                        long _tmpCreatedMS = _cursor.getLong(_cursorIndexOfCreatedMS);
                        int _tmp = _cursor.getInt(_cursorIndexOfIsBookmark);
                        // Any nonzero integer counts as bookmarked: a stored 1 or 2 both give
                        // true, only 0 gives false.
                        boolean _tmpIsBookmark = _tmp != 0;
                        long _tmpDeletedMS = _cursor.getLong(_cursorIndexOfDeletedMS);
                        String _tmp2 = _cursor.isNull(_cursorIndexOfAmps) ? null : _cursor.getString(_cursorIndexOfAmps);
                        // toAmps receives either the stored text or null for a NULL column and
                        // returns the list passed to the Record.
                        List<Integer> _tmpAmps = Converters.Companion.toAmps(_tmp2);
                        // Constructor arguments follow the table's column order; the same order is
                        // used by every list method below.
                        _result = new Record(_tmpId, _tmpName, _tmpFormat, _tmpPath, _tmpDurationMS, _tmpSize, _tmpSampleRate, _tmpChannelCount, _tmpBitrate, _tmpCreatedMS, _tmpIsBookmark, _tmpDeletedMS, _tmpAmps);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the query in finally runs on success, on a
                    // thrown mapping error and on cancellation, returning the query to Room's
                    // pool.
                    _cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object countByName(String name, Continuation<? super Integer> continuation) {
        // COUNT() with no WHERE match still returns one row holding 0, so the cursor is expected
        // to have a first row.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT() FROM records WHERE name = ?", 1);
        // A null name binds NULL, and name = NULL is never true in SQL, so the count comes back 0
        // even if rows with a NULL name exist.
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The result starts as null and only changes when the first column holds a value;
                // for an aggregate that is the usual case.
                Integer _result = null;
                Cursor _cursor = DBUtil.query(RecordDaoImpl.this.db, statement, false, null);
                try {
                    // Example: three rows named "memo" give a single row with 3, which is returned
                    // as Integer 3.
                    if (_cursor.moveToFirst()) {
                        if (!_cursor.isNull(0)) {
                            _result = Integer.valueOf(_cursor.getInt(0));
                        }
                    }
                    return _result;
                } finally {
                    // Same cleanup order as getById: cursor closed first, then the pooled query
                    // released.
                    _cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<Record>> getRecordsByCreatedDesc() {
        // deletedMS == 0 keeps only live rows; newest createdMS first, and rows with equal
        // createdMS have no guaranteed order.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM records WHERE deletedMS == 0 ORDER BY createdMS DESC", 0);
        // Room watches the listed table and runs call() again after any write to it, so the query
        // object stays bound across runs instead of being released after each one.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"records"}, new Callable<List<Record>>() {
            // The query lives as long as the flow's callable, so it is released on collection.
            @Override
            protected void finalize() {
                statement.release();
            }

            @Override
            public List<Record> call() throws Exception {
                String _tmp;
                // Each emission opens a fresh cursor on the same statement, which is why only the
                // cursor is closed below.
                Cursor _cursor = DBUtil.query(RecordDaoImpl.this.db, statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfDurationMS = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMS");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
                    int _cursorIndexOfChannelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCount");
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
                    int _cursorIndexOfCreatedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "createdMS");
                    int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmark");
                    int _cursorIndexOfDeletedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMS");
                    int _cursorIndexOfAmps = CursorUtil.getColumnIndexOrThrow(_cursor, "amps");
                    // The list is presized to the row count so adding rows does not grow it.
                    List<Record> _result = new ArrayList<>(_cursor.getCount());
                    // A new cursor sits before the first row, so moveToNext reaches every row and
                    // an empty result yields an empty list, never null.
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpFormat = _cursor.isNull(_cursorIndexOfFormat) ? null : _cursor.getString(_cursorIndexOfFormat);
                        String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        long _tmpDurationMS = _cursor.getLong(_cursorIndexOfDurationMS);
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        int _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
                        int _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount);
                        int _tmpBitrate = _cursor.getInt(_cursorIndexOfBitrate);
                        long _tmpCreatedMS = _cursor.getLong(_cursorIndexOfCreatedMS);
                        int _tmp2 = _cursor.getInt(_cursorIndexOfIsBookmark);
                        boolean _tmpIsBookmark = _tmp2 != 0;
                        long _tmpDeletedMS = _cursor.getLong(_cursorIndexOfDeletedMS);
                        // Same NULL handling as the other text columns, kept in a variable
                        // declared outside the loop.
                        if (_cursor.isNull(_cursorIndexOfAmps)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfAmps);
                        }
                        List<Integer> _tmpAmps = Converters.Companion.toAmps(_tmp);
                        // Rows are appended in cursor order, so the list keeps the ORDER BY of the
                        // query.
                        _result.add(new Record(_tmpId, _tmpName, _tmpFormat, _tmpPath, _tmpDurationMS, _tmpSize, _tmpSampleRate, _tmpChannelCount, _tmpBitrate, _tmpCreatedMS, _tmpIsBookmark, _tmpDeletedMS, _tmpAmps));
                    }
                    return _result;
                } finally {
                    // The statement is not released here because later emissions run it again.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flow<List<Record>> getRecordsByCreatedAsc() {
        // Same live-row filter as the descending variant, oldest createdMS first.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM records WHERE deletedMS == 0 ORDER BY createdMS ASC", 0);
        // Any change to `records` makes this flow emit a fresh list, including writes that do not
        // touch live rows.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"records"}, new Callable<List<Record>>() {
            @Override
            protected void finalize() {
                // Releasing here ties the pooled query's life to this callable, matching the other
                // flows.
                statement.release();
            }

            @Override
            public List<Record> call() throws Exception {
                String _tmp;
                // Runs the same mapping as the newest-first list; only the ordering in the SQL
                // differs.
                Cursor _cursor = DBUtil.query(RecordDaoImpl.this.db, statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfDurationMS = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMS");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
                    int _cursorIndexOfChannelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCount");
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
                    int _cursorIndexOfCreatedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "createdMS");
                    int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmark");
                    int _cursorIndexOfDeletedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMS");
                    int _cursorIndexOfAmps = CursorUtil.getColumnIndexOrThrow(_cursor, "amps");
                    // Presized with the cursor's row count, as in the other list readers.
                    List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpFormat = _cursor.isNull(_cursorIndexOfFormat) ? null : _cursor.getString(_cursorIndexOfFormat);
                        String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        long _tmpDurationMS = _cursor.getLong(_cursorIndexOfDurationMS);
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        int _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
                        int _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount);
                        int _tmpBitrate = _cursor.getInt(_cursorIndexOfBitrate);
                        long _tmpCreatedMS = _cursor.getLong(_cursorIndexOfCreatedMS);
                        int _tmp2 = _cursor.getInt(_cursorIndexOfIsBookmark);
                        boolean _tmpIsBookmark = _tmp2 != 0;
                        long _tmpDeletedMS = _cursor.getLong(_cursorIndexOfDeletedMS);
                        if (_cursor.isNull(_cursorIndexOfAmps)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfAmps);
                        }
                        List<Integer> _tmpAmps = Converters.Companion.toAmps(_tmp);
                        // Each mapped Record takes the amps list produced by toAmps for its own
                        // row.
                        _result.add(new Record(_tmpId, _tmpName, _tmpFormat, _tmpPath, _tmpDurationMS, _tmpSize, _tmpSampleRate, _tmpChannelCount, _tmpBitrate, _tmpCreatedMS, _tmpIsBookmark, _tmpDeletedMS, _tmpAmps));
                    }
                    return _result;
                } finally {
                    // Closing the cursor here frees it per emission while the statement stays
                    // available.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flow<List<Record>> getRecordsByNameAsc() {
        // In SQLite ascending order NULL sorts before any text, so records with a NULL name come
        // first.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM records WHERE deletedMS == 0 ORDER BY name ASC", 0);
        // Re-queried on every change to `records`, like the other list flows.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"records"}, new Callable<List<Record>>() {
            @Override
            protected void finalize() {
                statement.release();
            }

            @Override
            public List<Record> call() throws Exception {
                String _tmp;
                // Row mapping matches the other readers field for field.
                Cursor _cursor = DBUtil.query(RecordDaoImpl.this.db, statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfDurationMS = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMS");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
                    int _cursorIndexOfChannelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCount");
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
                    int _cursorIndexOfCreatedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "createdMS");
                    int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmark");
                    int _cursorIndexOfDeletedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMS");
                    int _cursorIndexOfAmps = CursorUtil.getColumnIndexOrThrow(_cursor, "amps");
                    // An empty live set gives a list of size 0, not null.
                    List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpFormat = _cursor.isNull(_cursorIndexOfFormat) ? null : _cursor.getString(_cursorIndexOfFormat);
                        String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        long _tmpDurationMS = _cursor.getLong(_cursorIndexOfDurationMS);
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        int _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
                        int _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount);
                        int _tmpBitrate = _cursor.getInt(_cursorIndexOfBitrate);
                        long _tmpCreatedMS = _cursor.getLong(_cursorIndexOfCreatedMS);
                        int _tmp2 = _cursor.getInt(_cursorIndexOfIsBookmark);
                        boolean _tmpIsBookmark = _tmp2 != 0;
                        long _tmpDeletedMS = _cursor.getLong(_cursorIndexOfDeletedMS);
                        if (_cursor.isNull(_cursorIndexOfAmps)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfAmps);
                        }
                        List<Integer> _tmpAmps = Converters.Companion.toAmps(_tmp);
                        _result.add(new Record(_tmpId, _tmpName, _tmpFormat, _tmpPath, _tmpDurationMS, _tmpSize, _tmpSampleRate, _tmpChannelCount, _tmpBitrate, _tmpCreatedMS, _tmpIsBookmark, _tmpDeletedMS, _tmpAmps));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed; the statement outlives this call.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flow<List<Record>> getDeletedRecords() {
        // deletedMS > 0 selects removed rows, most recently removed first; a row with a negative
        // deletedMS appears in neither this list nor the live lists.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM records WHERE deletedMS > 0 ORDER BY deletedMS DESC", 0);
        // Observes the same table as the live lists, so marking a row deleted updates both flows.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"records"}, new Callable<List<Record>>() {
            @Override
            protected void finalize() {
                statement.release();
            }

            @Override
            public List<Record> call() throws Exception {
                String _tmp;
                // Same mapping as the live lists, so deletedMS is carried into each Record
                // unchanged.
                Cursor _cursor = DBUtil.query(RecordDaoImpl.this.db, statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfDurationMS = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMS");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
                    int _cursorIndexOfChannelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCount");
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
                    int _cursorIndexOfCreatedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "createdMS");
                    int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmark");
                    int _cursorIndexOfDeletedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMS");
                    int _cursorIndexOfAmps = CursorUtil.getColumnIndexOrThrow(_cursor, "amps");
                    // The list size matches the number of removed rows found.
                    List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpFormat = _cursor.isNull(_cursorIndexOfFormat) ? null : _cursor.getString(_cursorIndexOfFormat);
                        String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        long _tmpDurationMS = _cursor.getLong(_cursorIndexOfDurationMS);
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        int _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
                        int _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount);
                        int _tmpBitrate = _cursor.getInt(_cursorIndexOfBitrate);
                        long _tmpCreatedMS = _cursor.getLong(_cursorIndexOfCreatedMS);
                        int _tmp2 = _cursor.getInt(_cursorIndexOfIsBookmark);
                        boolean _tmpIsBookmark = _tmp2 != 0;
                        // Reading deletedMS back lets callers see when each row was removed.
                        long _tmpDeletedMS = _cursor.getLong(_cursorIndexOfDeletedMS);
                        if (_cursor.isNull(_cursorIndexOfAmps)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfAmps);
                        }
                        List<Integer> _tmpAmps = Converters.Companion.toAmps(_tmp);
                        _result.add(new Record(_tmpId, _tmpName, _tmpFormat, _tmpPath, _tmpDurationMS, _tmpSize, _tmpSampleRate, _tmpChannelCount, _tmpBitrate, _tmpCreatedMS, _tmpIsBookmark, _tmpDeletedMS, _tmpAmps));
                    }
                    return _result;
                } finally {
                    // Cursor closed per emission; the query is released only when the callable is
                    // finalized.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flow<List<Record>> getRecordsByDurationDesc() {
        // Longest recordings first; equal durations come back in no guaranteed order.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM records WHERE deletedMS == 0 ORDER BY durationMS DESC", 0);
        // Like the other flows, each change to `records` triggers a new query and a new list.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"records"}, new Callable<List<Record>>() {
            @Override
            protected void finalize() {
                statement.release();
            }

            @Override
            public List<Record> call() throws Exception {
                String _tmp;
                // Each run opens its own cursor on the shared statement.
                Cursor _cursor = DBUtil.query(RecordDaoImpl.this.db, statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfDurationMS = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMS");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
                    int _cursorIndexOfChannelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCount");
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
                    int _cursorIndexOfCreatedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "createdMS");
                    int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmark");
                    int _cursorIndexOfDeletedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMS");
                    int _cursorIndexOfAmps = CursorUtil.getColumnIndexOrThrow(_cursor, "amps");
                    // Presized list, as in the other readers.
                    List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpFormat = _cursor.isNull(_cursorIndexOfFormat) ? null : _cursor.getString(_cursorIndexOfFormat);
                        String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        long _tmpDurationMS = _cursor.getLong(_cursorIndexOfDurationMS);
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        int _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
                        int _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount);
                        int _tmpBitrate = _cursor.getInt(_cursorIndexOfBitrate);
                        long _tmpCreatedMS = _cursor.getLong(_cursorIndexOfCreatedMS);
                        int _tmp2 = _cursor.getInt(_cursorIndexOfIsBookmark);
                        boolean _tmpIsBookmark = _tmp2 != 0;
                        // deletedMS is read even though the filter makes it 0 for every row
                        // returned here.
                        long _tmpDeletedMS = _cursor.getLong(_cursorIndexOfDeletedMS);
                        if (_cursor.isNull(_cursorIndexOfAmps)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfAmps);
                        }
                        List<Integer> _tmpAmps = Converters.Companion.toAmps(_tmp);
                        _result.add(new Record(_tmpId, _tmpName, _tmpFormat, _tmpPath, _tmpDurationMS, _tmpSize, _tmpSampleRate, _tmpChannelCount, _tmpBitrate, _tmpCreatedMS, _tmpIsBookmark, _tmpDeletedMS, _tmpAmps));
                    }
                    return _result;
                } finally {
                    // Statement stays bound for the next emission.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flow<List<Record>> getRecordsByNameDesc() {
        // Descending order puts NULL names last, after every named record.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM records WHERE deletedMS == 0 ORDER BY name DESC", 0);
        // Watches `records` and re-emits the list on any write.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"records"}, new Callable<List<Record>>() {
            @Override
            protected void finalize() {
                statement.release();
            }

            @Override
            public List<Record> call() throws Exception {
                String _tmp;
                // Mapping identical to the ascending-name reader.
                Cursor _cursor = DBUtil.query(RecordDaoImpl.this.db, statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfDurationMS = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMS");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
                    int _cursorIndexOfChannelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCount");
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
                    int _cursorIndexOfCreatedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "createdMS");
                    int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmark");
                    int _cursorIndexOfDeletedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMS");
                    int _cursorIndexOfAmps = CursorUtil.getColumnIndexOrThrow(_cursor, "amps");
                    // One Record per live row, in name order.
                    List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpFormat = _cursor.isNull(_cursorIndexOfFormat) ? null : _cursor.getString(_cursorIndexOfFormat);
                        String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        long _tmpDurationMS = _cursor.getLong(_cursorIndexOfDurationMS);
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        int _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
                        int _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount);
                        int _tmpBitrate = _cursor.getInt(_cursorIndexOfBitrate);
                        long _tmpCreatedMS = _cursor.getLong(_cursorIndexOfCreatedMS);
                        int _tmp2 = _cursor.getInt(_cursorIndexOfIsBookmark);
                        boolean _tmpIsBookmark = _tmp2 != 0;
                        long _tmpDeletedMS = _cursor.getLong(_cursorIndexOfDeletedMS);
                        if (_cursor.isNull(_cursorIndexOfAmps)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfAmps);
                        }
                        List<Integer> _tmpAmps = Converters.Companion.toAmps(_tmp);
                        _result.add(new Record(_tmpId, _tmpName, _tmpFormat, _tmpPath, _tmpDurationMS, _tmpSize, _tmpSampleRate, _tmpChannelCount, _tmpBitrate, _tmpCreatedMS, _tmpIsBookmark, _tmpDeletedMS, _tmpAmps));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flow<List<Record>> getRecordsByDurationAsc() {
        // Shortest recordings first; a durationMS of 0 sorts ahead of any positive value.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM records WHERE deletedMS == 0 ORDER BY durationMS ASC", 0);
        // Re-runs on every change to `records`, same as the other list flows.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"records"}, new Callable<List<Record>>() {
            @Override
            protected void finalize() {
                // Released with the callable so the pooled query is not held by a finished flow.
                statement.release();
            }

            @Override
            public List<Record> call() throws Exception {
                String _tmp;
                // Cursor opened per emission on the shared query.
                Cursor _cursor = DBUtil.query(RecordDaoImpl.this.db, statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfDurationMS = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMS");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
                    int _cursorIndexOfChannelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCount");
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
                    int _cursorIndexOfCreatedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "createdMS");
                    int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmark");
                    int _cursorIndexOfDeletedMS = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMS");
                    int _cursorIndexOfAmps = CursorUtil.getColumnIndexOrThrow(_cursor, "amps");
                    // List presized with the row count.
                    List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpFormat = _cursor.isNull(_cursorIndexOfFormat) ? null : _cursor.getString(_cursorIndexOfFormat);
                        String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        long _tmpDurationMS = _cursor.getLong(_cursorIndexOfDurationMS);
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        int _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
                        int _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount);
                        int _tmpBitrate = _cursor.getInt(_cursorIndexOfBitrate);
                        long _tmpCreatedMS = _cursor.getLong(_cursorIndexOfCreatedMS);
                        int _tmp2 = _cursor.getInt(_cursorIndexOfIsBookmark);
                        boolean _tmpIsBookmark = _tmp2 != 0;
                        long _tmpDeletedMS = _cursor.getLong(_cursorIndexOfDeletedMS);
                        if (_cursor.isNull(_cursorIndexOfAmps)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfAmps);
                        }
                        List<Integer> _tmpAmps = Converters.Companion.toAmps(_tmp);
                        // The finished Record goes into the list in ascending duration order.
                        _result.add(new Record(_tmpId, _tmpName, _tmpFormat, _tmpPath, _tmpDurationMS, _tmpSize, _tmpSampleRate, _tmpChannelCount, _tmpBitrate, _tmpCreatedMS, _tmpIsBookmark, _tmpDeletedMS, _tmpAmps));
                    }
                    return _result;
                } finally {
                    // The statement is left bound for later emissions; only the cursor closes.
                    _cursor.close();
                }
            }
        });
    }
}
