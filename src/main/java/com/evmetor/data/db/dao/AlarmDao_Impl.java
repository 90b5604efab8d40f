/*
 * Stores, changes, deletes and reads alarm rows in alarm_table through Room. Each AlarmEntity is
 * written as twelve bound columns and read back into an AlarmEntity. The constructor builds one
 * insertion adapter and three shared statements on the same RoomDatabase. Each write method
 * acquires its statement, binds values in the order the SQL names them, runs the statement in a
 * transaction and then releases it. insert, getAlarmByID and getAlarmsByStatus pass a Callable and
 * the caller's Continuation to CoroutinesRoom.execute, while the other writes block the calling
 * thread. getAlarmList returns LiveData that re-reads the table; every reader fills eleven columns
 * through the constructor and the key through setID.
 */
package com.evmetor.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evmetor.data.db.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation backed by a single RoomDatabase. Each write field below holds one
 * compiled statement that is reused across calls, so a caller must release what it acquires before
 * the next caller can reuse that statement.
 */
public final class AlarmDao_Impl implements AlarmDao {
    /**
     * Database that supplies transactions, the invalidation tracker for getAlarmList and the
     * connection for every query here.
     */
    private final RoomDatabase __db;
    /**
     * Builds the INSERT OR REPLACE statement and binds an AlarmEntity to it; used only by insert.
     */
    private final EntityInsertionAdapter<AlarmEntity> __insertionAdapterOfAlarmEntity;
    /**
     * Reusable DELETE by key; acquired and released inside removeAlarmByID.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveAlarmByID;
    /**
     * Reusable UPDATE of the status column alone; its first parameter is the status and its second
     * is the key.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateAlarmStatus;
    /**
     * Reusable UPDATE of four columns by key; updateAlarmData binds it in SQL order, which differs
     * from that method's parameter order.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateAlarmData;

    /**
     * Only builds the adapter and the statement holders. The SQL in each createQuery is compiled
     * later, when a method first uses that holder.
     */
    public AlarmDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAlarmEntity = new EntityInsertionAdapter<AlarmEntity>(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns a bound ID of 0 into NULL, so a new entity whose ID is still
                // 0 never inserts the literal key 0. OR REPLACE deletes any row that conflicts on
                // a unique key and writes the new one in its place instead of failing.
                return "INSERT OR REPLACE INTO `alarm_table` (`iD`,`title`,`channelID`,`channelName`,`alarmTime`,`alarmMillisecond`,`hasRepeat`,`repeatDays`,`repeatDaysCount`,`snoozeTime`,`notificationID`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called by the adapter once per insert with the freshly acquired statement. It must
            // bind all twelve placeholders, including NULL for absent strings.
            @Override
            protected void bind(SupportSQLiteStatement statement, AlarmEntity entity) {
                // The bind indexes 1 to 12 must follow the column order in createQuery. Index 10
                // fills snoozeTime from getSnoozeTime.
                statement.bindLong(1, entity.getID());
                // The four String columns (title, channelName, alarmTime, repeatDays) are checked
                // for null and bound with bindNull, because bindString does not accept a null
                // value.
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                statement.bindLong(3, entity.getChannelID());
                if (entity.getChannelName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getChannelName());
                }
                if (entity.getAlarmTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getAlarmTime());
                }
                statement.bindLong(6, entity.getAlarmMillisecond());
                statement.bindLong(7, entity.getHasRepeat());
                if (entity.getRepeatDays() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getRepeatDays());
                }
                statement.bindLong(9, entity.getRepeatDaysCount());
                statement.bindLong(10, entity.getSnoozeTime());
                statement.bindLong(11, entity.getNotificationId());
                statement.bindLong(12, entity.getStatus());
            }
        };

        // The key is the only parameter. Deleting a key that has no row changes nothing and raises
        // no error.
        this.__preparedStmtOfRemoveAlarmByID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM alarm_table WHERE iD=?";
            }
        };

        // Parameter 1 is the new status and parameter 2 is the key, and updateAlarmStatus binds
        // them in that order.
        this.__preparedStmtOfUpdateAlarmStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE alarm_table SET status=? WHERE iD=? ";
            }
        };

        // Placeholders in order: status, alarmMillisecond, notificationID, alarmTime, iD. Every
        // bind index in updateAlarmData must follow this order.
        this.__preparedStmtOfUpdateAlarmData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE alarm_table SET status=?, alarmMillisecond=? , notificationID=? , alarmTime=? WHERE iD=? ";
            }
        };
    }

    /**
     * The true flag makes CoroutinesRoom run the Callable on Room's transaction executor. The
     * result reaches the caller through the continuation as the row ID returned by
     * insertAndReturnId.
     */
    @Override
    public Object insert(AlarmEntity alarm, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // setTransactionSuccessful is called only after the insert returns. If
                // insertAndReturnId throws, endTransaction in the finally block rolls the insert
                // back.
                __db.beginTransaction();
                try {
                    // Returns the rowid of the row that was written. For a replaced row this is
                    // the row that now holds the entity.
                    long result = AlarmDao_Impl.this.__insertionAdapterOfAlarmEntity.insertAndReturnId(alarm);
                    __db.setTransactionSuccessful();
                    return result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Runs on the calling thread and blocks until the delete commits.
     */
    @Override
    public void removeAlarmByID(int itemId) {
        // Room check that throws if this blocking call is made while a suspending transaction is
        // active, since that could deadlock on the transaction connection.
        this.__db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement, or a new one if another caller holds it. Each
        // acquire is matched by the release in the outer finally.
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemoveAlarmByID.acquire();
        stmt.bindLong(1, itemId);
        try {
            this.__db.beginTransaction();
            try {
                // The count of deleted rows is ignored, so the caller cannot tell whether the key
                // existed.
                stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // Runs even when the transaction throws, so the shared statement is handed back and
            // later calls can reuse it.
            this.__preparedStmtOfRemoveAlarmByID.release(stmt);
        }
    }

    /**
     * Sets a single column by key. With alarmID 7 and status 0, it runs UPDATE alarm_table SET
     * status=0 WHERE iD=7.
     */
    @Override
    public void updateAlarmStatus(int alarmID, int status) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfUpdateAlarmStatus.acquire();
        // Status is bound first because it is the first placeholder in the SQL, even though it is
        // the second method parameter.
        stmt.bindLong(1, status);
        stmt.bindLong(2, alarmID);
        try {
            this.__db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateAlarmStatus.release(stmt);
        }
    }

    /**
     * Parameters arrive as (alarmID, status, alarmTime, notificationID, alarmMillisecond) but are
     * bound in SQL order. For example, (3, 1, "08:00", 42, 1000) binds status=1,
     * alarmMillisecond=1000, notificationID=42, alarmTime="08:00" and iD=3.
     */
    @Override
    public void updateAlarmData(int alarmID, int status, String alarmTime, long notificationID, long alarmMillisecond) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfUpdateAlarmData.acquire();
        // Binding order here is 1 status, 2 alarmMillisecond, 3 notificationID, 4 alarmTime, 5
        // alarmID; swapping any two would write values into the wrong columns.
        stmt.bindLong(1, status);
        stmt.bindLong(2, alarmMillisecond);
        stmt.bindLong(3, notificationID);
        // A null alarmTime stores SQL NULL in that column rather than leaving the old value in
        // place.
        if (alarmTime == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, alarmTime);
        }
        stmt.bindLong(5, alarmID);
        try {
            this.__db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateAlarmData.release(stmt);
        }
    }

    /**
     * Returns at once. The query runs when the LiveData becomes active and again after each
     * invalidation of alarm_table, with rows ordered from highest key to lowest.
     */
    @Override
    public LiveData<List<AlarmEntity>> getAlarmList() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM alarm_table ORDER BY iD DESC", 0);
        // The LiveData re-runs this query whenever alarm_table is invalidated by a write through
        // this database. The false flag means it does not run inside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"alarm_table"}, false, new Callable<List<AlarmEntity>>() {
            @Override
            public List<AlarmEntity> call() throws Exception {
                // No cancellation signal is passed, so a running query is not cut short when
                // observers detach.
                Cursor _cursor = DBUtil.query(AlarmDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, and any missing column
                    // throws instead of reading the wrong field.
                    int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
                    int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
                    int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
                    int _cursorIndexOfAlarmMillisecond = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmMillisecond");
                    int _cursorIndexOfHasRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRepeat");
                    int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
                    int _cursorIndexOfRepeatDaysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDaysCount");
                    int _cursorIndexOfSnoozeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozeTime");
                    int _cursorIndexOfNotificationID = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationID");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    // Sized from the row count, so an empty table yields an empty list rather than
                    // null.
                    List<AlarmEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        AlarmEntity _item;
                        String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        int _tmpChannelID = _cursor.getInt(_cursorIndexOfChannelID);
                        String _tmpChannelName = _cursor.isNull(_cursorIndexOfChannelName) ? null : _cursor.getString(_cursorIndexOfChannelName);
                        String _tmpAlarmTime = _cursor.isNull(_cursorIndexOfAlarmTime) ? null : _cursor.getString(_cursorIndexOfAlarmTime);
                        long _tmpAlarmMillisecond = _cursor.getLong(_cursorIndexOfAlarmMillisecond);
                        int _tmpHasRepeat = _cursor.getInt(_cursorIndexOfHasRepeat);
                        String _tmpRepeatDays = _cursor.isNull(_cursorIndexOfRepeatDays) ? null : _cursor.getString(_cursorIndexOfRepeatDays);
                        int _tmpRepeatDaysCount = _cursor.getInt(_cursorIndexOfRepeatDaysCount);
                        int _tmpSnoozeTime = _cursor.getInt(_cursorIndexOfSnoozeTime);
                        long _tmpNotificationID = _cursor.getLong(_cursorIndexOfNotificationID);
                        // The constructor takes every column except the key, in this exact
                        // argument order; a change to the AlarmEntity constructor must be mirrored
                        // here and in the two other readers.
                        _item = new AlarmEntity(_tmpTitle, _tmpChannelID, _tmpChannelName, _tmpAlarmTime, _tmpAlarmMillisecond, _tmpHasRepeat, _tmpRepeatDays, _tmpRepeatDaysCount, _tmpSnoozeTime, _tmpNotificationID, _cursor.getInt(_cursorIndexOfStatus));
                        // The key is not a constructor argument, so it is set afterwards; without
                        // this call every item would keep its default ID.
                        _item.setID(_cursor.getInt(_cursorIndexOfID));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The LiveData may run this query many times, so the statement cannot be released
            // after the first run. It is returned to Room's pool only when this Callable is
            // garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspend-style lookup of a single row by key. The result reaches the continuation as the
     * entity, or as null when no row has that key.
     */
    @Override
    public Object getAlarmByID(long itemID, Continuation<? super AlarmEntity> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM alarm_table WHERE iD=?", 1);
        _statement.bindLong(1, itemID);
        // Lets coroutine cancellation abort the running SQLite query through this signal.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag means the read runs outside a transaction on Room's query executor.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<AlarmEntity>() {
            @Override
            public AlarmEntity call() throws Exception {
                // Stays null unless the cursor has a row, which is how a missing key becomes a
                // null result.
                AlarmEntity _result = null;
                Cursor _cursor = DBUtil.query(AlarmDao_Impl.this.__db, _statement, false, _cancellationSignal);
                try {
                    int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
                    int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
                    int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
                    int _cursorIndexOfAlarmMillisecond = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmMillisecond");
                    int _cursorIndexOfHasRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRepeat");
                    int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
                    int _cursorIndexOfRepeatDaysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDaysCount");
                    int _cursorIndexOfSnoozeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozeTime");
                    int _cursorIndexOfNotificationID = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationID");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    // Only the first row is read; any further rows are ignored.
                    if (_cursor.moveToFirst()) {
                        AlarmEntity _item;
                        String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        int _tmpChannelID = _cursor.getInt(_cursorIndexOfChannelID);
                        String _tmpChannelName = _cursor.isNull(_cursorIndexOfChannelName) ? null : _cursor.getString(_cursorIndexOfChannelName);
                        String _tmpAlarmTime = _cursor.isNull(_cursorIndexOfAlarmTime) ? null : _cursor.getString(_cursorIndexOfAlarmTime);
                        long _tmpAlarmMillisecond = _cursor.getLong(_cursorIndexOfAlarmMillisecond);
                        int _tmpHasRepeat = _cursor.getInt(_cursorIndexOfHasRepeat);
                        String _tmpRepeatDays = _cursor.isNull(_cursorIndexOfRepeatDays) ? null : _cursor.getString(_cursorIndexOfRepeatDays);
                        int _tmpRepeatDaysCount = _cursor.getInt(_cursorIndexOfRepeatDaysCount);
                        int _tmpSnoozeTime = _cursor.getInt(_cursorIndexOfSnoozeTime);
                        long _tmpNotificationID = _cursor.getLong(_cursorIndexOfNotificationID);
                        _item = new AlarmEntity(_tmpTitle, _tmpChannelID, _tmpChannelName, _tmpAlarmTime, _tmpAlarmMillisecond, _tmpHasRepeat, _tmpRepeatDays, _tmpRepeatDaysCount, _tmpSnoozeTime, _tmpNotificationID, _cursor.getInt(_cursorIndexOfStatus));
                        _item.setID(_cursor.getInt(_cursorIndexOfID));
                        _result = _item;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released right after the single run, unlike getAlarmList, because this query
                    // is never re-executed.
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every row whose status equals the argument, in no stated order, and returns an empty
     * list when none match.
     */
    @Override
    public Object getAlarmsByStatus(int status, Continuation<? super List<AlarmEntity>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM alarm_table WHERE status=?", 1);
        _statement.bindLong(1, status);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<AlarmEntity>>() {
            @Override
            public List<AlarmEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(AlarmDao_Impl.this.__db, _statement, false, _cancellationSignal);
                try {
                    int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
                    int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
                    int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
                    int _cursorIndexOfAlarmMillisecond = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmMillisecond");
                    int _cursorIndexOfHasRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRepeat");
                    int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
                    int _cursorIndexOfRepeatDaysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDaysCount");
                    int _cursorIndexOfSnoozeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozeTime");
                    int _cursorIndexOfNotificationID = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationID");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    // Pre-sized to the cursor count; it stays empty when no row matches the bound
                    // status.
                    List<AlarmEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Builds the entity inline with the same argument order and null checks as
                        // the other two readers.
                        AlarmEntity _item = new AlarmEntity(
                                _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                                _cursor.getInt(_cursorIndexOfChannelID),
                                _cursor.isNull(_cursorIndexOfChannelName) ? null : _cursor.getString(_cursorIndexOfChannelName),
                                _cursor.isNull(_cursorIndexOfAlarmTime) ? null : _cursor.getString(_cursorIndexOfAlarmTime),
                                _cursor.getLong(_cursorIndexOfAlarmMillisecond),
                                _cursor.getInt(_cursorIndexOfHasRepeat),
                                _cursor.isNull(_cursorIndexOfRepeatDays) ? null : _cursor.getString(_cursorIndexOfRepeatDays),
                                _cursor.getInt(_cursorIndexOfRepeatDaysCount),
                                _cursor.getInt(_cursorIndexOfSnoozeTime),
                                _cursor.getLong(_cursorIndexOfNotificationID),
                                _cursor.getInt(_cursorIndexOfStatus));
                        // Sets the key separately because the constructor does not take it.
                        _item.setID(_cursor.getInt(_cursorIndexOfID));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * None of the columns here need a Room type converter, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
