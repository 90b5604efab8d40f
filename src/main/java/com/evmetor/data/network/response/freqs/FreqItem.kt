package com.evmetor.data.network.response.freqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FreqItem(
    @SerializedName("ID")
    val ID: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("value")
    val value: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // writeInt cannot carry null, so a 0/1 flag comes before ID. The reader takes the
            // flag, then ID only if the flag is 1, then name and value in this order.
            if (ID == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(ID)
            }
            writeString(name)
            writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FreqItem> {
        override fun createFromParcel(parcel: Parcel): FreqItem {
            return FreqItem(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FreqItem?> {
            return arrayOfNulls(size)
        }
    }
}
