/*
 * Gives Room the SQLite open helper, the invalidation tracker and the DAO for AppDatabase.
 * createOpenHelper hands Room a delegate that creates or drops alarm_table and, on each open,
 * keeps the database handle and starts invalidation tracking. alarmDao makes one AlarmDao_Impl
 * lazily and shares it with every caller. clearAllTables empties the table in a transaction, then
 * checkpoints the log and compacts the file.
 */
package com.evmetor.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evmetor.data.db.dao.AlarmDao;
import com.evmetor.data.db.dao.AlarmDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * The database that Room.databaseBuilder finds by name, written in the shape of Room's generated
 * code as AlarmDao_Impl is: version 1 with the one table of AlarmEntity.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so the unlocked read in alarmDao sees an instance fully published by another
     * thread.
     */
    private volatile AlarmDao _alarmDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Version 1. The first string after the delegate is the identity hash Room writes to the
        // file and checks on open; the same value is given as the legacy hash.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // SQLite assigns ID on insert through AUTOINCREMENT. Every column is NOT NULL, so
                // an insert must supply all the others. IF NOT EXISTS keeps a repeat call from
                // failing.
                db.execSQL("CREATE TABLE IF NOT EXISTS `alarm_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `channelID` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `alarmTime` TEXT NOT NULL, `alarmMillisecond` INTEGER NOT NULL, `hasRepeat` INTEGER NOT NULL, `repeatDays` TEXT NOT NULL, `repeatDaysCount` INTEGER NOT NULL, `snoozeTime` INTEGER NOT NULL, `notificationID` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Room calls this when it rebuilds the file instead of migrating it.
                db.execSQL("DROP TABLE IF EXISTS `alarm_table`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The base class keeps this handle, and the tracker sets up what lets observers of
                // alarm_table hear of writes. Both must be in place before queries run.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Reports the schema as valid without inspecting the opened file.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "alarm_table_v1", "alarm_table_v1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no views and no shadow tables; alarm_table is the one table observers can
        // watch.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "alarm_table");
    }

    @Override
    public void clearAllTables() {
        // Room refuses this on the main thread because the delete, checkpoint and VACUUM all
        // block.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `alarm_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs in the finally block, so it happens even if the delete throws. The full WAL
            // checkpoint writes the log back into the main file before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. endTransaction above only closes this call's
            // level, so VACUUM is skipped while an outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AlarmDao alarmDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check under the lock stops two threads from each making one.
        if (_alarmDao != null) {
            return _alarmDao;
        }
        synchronized (this) {
            if (_alarmDao == null) {
                _alarmDao = new AlarmDao_Impl(this);
            }
            return _alarmDao;
        }
    }
}
