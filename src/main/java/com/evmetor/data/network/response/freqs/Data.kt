/*
 * Holds the "list" array from a frequency response and moves it through a Parcel: writeToParcel
 * writes a 0/1 presence flag, then the count and each FreqItem, and CREATOR reads them back in
 * that same order.
 */
package com.evmetor.data.network.response.freqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Data(
    @SerializedName("list")
    val list: List<FreqItem>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (list == null) {
                writeInt(0)
                return
            }
            // An empty list writes flag 1 and size 0, so it comes back as an empty list rather
            // than null.
            writeInt(1)
            writeInt(list.size)
            for (item in list) {
                item.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            val list: ArrayList<FreqItem>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                // Each FreqItem reads its own fields here, so this loop depends on
                // FreqItem.writeToParcel keeping the same layout.
                repeat(size) {
                    list.add(FreqItem.CREATOR.createFromParcel(parcel))
                }
            }
            return Data(list)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }

}
