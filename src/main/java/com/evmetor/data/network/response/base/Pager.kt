/*
 * Gson model of paging details in a reply: record count, page count, records per page and current
 * page, all optional; it parcels each one as a flag followed by the value when present.
 */
package com.evmetor.data.network.response.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Pager(
    @SerializedName("recordCount")
    val recordCount: Int? = null,
    @SerializedName("pageCount")
    val pageCount: Int? = null,
    @SerializedName("recPerPage")
    val recPerPage: Int? = null,
    @SerializedName("currentPage")
    val currentPage: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in declaration order; for recordCount=45 with the rest null, the parcel holds
     * 1, 45, 0, 0, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (recordCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(recordCount)
        }
        if (pageCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(pageCount)
        }
        if (recPerPage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(recPerPage)
        }
        if (currentPage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(currentPage)
        }
    }

    companion object CREATOR : Parcelable.Creator<Pager> {
        override fun createFromParcel(parcel: Parcel): Pager {
            // Kotlin evaluates arguments left to right, so each flag is read just before its
            // value, matching the write order; a 0 flag consumes no value.
            return Pager(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Pager?> {
            return arrayOfNulls(size)
        }
    }
}
