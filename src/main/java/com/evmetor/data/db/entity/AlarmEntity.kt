/*
 * Defines one alarm row stored in alarm_table and makes it Parcelable so it can be passed between
 * Android components. writeToParcel and the Parcel constructor must handle the twelve fields in
 * the same order and with the same types, because a parcel is read back by position. CREATOR is
 * what Android uses to rebuild the object.
 */
package com.evmetor.data.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "alarm_table")
data class AlarmEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "ID")var ID: Int = 0,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "channelID") val channelID: Int,
    @ColumnInfo(name = "channelName") val channelName: String,
    @ColumnInfo(name = "alarmTime") var alarmTime: String,
    @ColumnInfo(name = "alarmMillisecond") var alarmMillisecond: Long,
    @ColumnInfo(name = "hasRepeat") val hasRepeat: Int,
    @ColumnInfo(name = "repeatDays") val repeatDays: String,
    @ColumnInfo(name = "repeatDaysCount") val repeatDaysCount: Int,
    @ColumnInfo(name = "snoozeTime") val snoozeTime: Int,
    @ColumnInfo(name = "notificationID") var notificationId: Long,
    @ColumnInfo(name = "status") val status: Int) : Parcelable{

    /**
     * Passes ID 0 so Room generates the primary key on insert.
     */
    constructor(
        title: String,
        channelID: Int,
        channelName: String,
        alarmTime: String,
        alarmMillisecond: Long,
        hasRepeat: Int,
        repeatDays: String,
        repeatDaysCount: Int,
        snoozeTime: Int,
        notificationId: Long,
        status: Int
    ) : this(0, title, channelID, channelName, alarmTime,alarmMillisecond,hasRepeat, repeatDays, repeatDaysCount, snoozeTime, notificationId, status)



    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the parcel layout. A new field must be written and read at the same
     * position on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ID)
        dest.writeString(title)
        dest.writeInt(channelID)
        dest.writeString(channelName)
        dest.writeString(alarmTime)
        dest.writeLong(alarmMillisecond)
        dest.writeInt(hasRepeat)
        dest.writeString(repeatDays)
        dest.writeInt(repeatDaysCount)
        dest.writeInt(snoozeTime)
        dest.writeLong(notificationId)
        dest.writeInt(status)
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. toString() turns a null string
     * read into the text "null" instead of failing.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString().toString(),
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readLong(),
        source.readInt(),
        source.readString().toString(),
        source.readInt(),
        source.readInt(),
        source.readLong(),
        source.readInt()
    )



    companion object {
        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
        // expects to find it.
        @JvmField
        val CREATOR: Parcelable.Creator<AlarmEntity> = object : Parcelable.Creator<AlarmEntity> {
            override fun createFromParcel(source: Parcel): AlarmEntity {
                return AlarmEntity(source)
            }

            // Returns an array of nulls of the requested size for the Parcel framework to fill.
            override fun newArray(size: Int): Array<AlarmEntity?> {
                return arrayOfNulls(size)
            }
        }
    }


}
