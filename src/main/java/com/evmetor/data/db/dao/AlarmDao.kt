/*
 * Declares the Room queries on alarm_table: an insert that replaces on conflict, a LiveData list
 * that re-emits whenever the table changes, lookups by ID and by status, field updates and
 * deletion by ID. The suspend methods are meant for coroutines. The plain update and delete
 * methods run synchronously on the caller's thread.
 */
package com.evmetor.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evmetor.data.db.entity.AlarmEntity

@Dao
interface AlarmDao {

    /**
     * With REPLACE, inserting an entity whose ID already exists deletes the old row and writes
     * this one. The returned Long is the row ID of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(alarm: AlarmEntity): Long

    @Query("SELECT * FROM alarm_table")
    fun getAlarmList(): LiveData<List<AlarmEntity>>

    @Query("UPDATE alarm_table SET status=:status WHERE ID = :alarmID")
    fun updateAlarmStatus(alarmID: Int, status:Int)
    @Query("UPDATE alarm_table SET status=:status, alarmTime = :alarmTime, notificationID = :notificationID, alarmMillisecond = :alarmMillisecond WHERE ID = :alarmID")
    fun updateAlarmData(alarmID: Int, status: Int, alarmTime : String, notificationID: Long, alarmMillisecond: Long)

    @Query("SELECT * FROM alarm_table where ID = :itemID")
    suspend fun getAlarmByID(itemID: Long): AlarmEntity

    @Query("SELECT * FROM alarm_table where status = :status")
    suspend fun getAlarmsByStatus(status: Int): List<AlarmEntity>

    @Query("DELETE FROM alarm_table where ID = :itemId")
    fun removeAlarmByID(itemId:Int)

}
