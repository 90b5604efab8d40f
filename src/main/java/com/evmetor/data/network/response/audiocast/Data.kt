/*
 * Holds the audiocast response of an owner, a list of items and a pager, and turns it into a
 * Parcel and back. Each nullable field is written as an int flag (0 when absent, 1 when present),
 * followed by its content when present. createFromParcel reads the same flags in the same order,
 * so writeToParcel and CREATOR must change together. Owner and Pager write their fields inline,
 * while list items go through writeParcelable, which also records each item's class.
 */
package com.evmetor.data.network.response.audiocast

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Pager

data class Data(
    @SerializedName("owner") val owner: Owner? = null,
    @SerializedName("list") val list: ArrayList<ModuleItemsForAudiocast>? = null,
    @SerializedName("pager") val pager: Pager? = null
): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        when {
            owner == null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                owner.writeToParcel(dest, flags)
            }
        }
        when {
            list == null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                // The size is written before the items so the reader knows how many readParcelable
                // calls to make; an empty list writes 1 then 0 and comes back as an empty list,
                // not null.
                dest.writeInt(list.size)

                for (innerIndex in list.toTypedArray().indices) {
                    dest.writeParcelable(list[innerIndex], flags)
                }
            }
        }

        when {
            pager == null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                pager.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * 0 means no file descriptors are written into the Parcel.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(
                    owner = when(parcel.readInt()) {
                        0 -> null
                        else -> Owner.CREATOR?.createFromParcel(parcel)
                    },
                    list = when(parcel.readInt()) {
                        0 -> null
                        else -> {
                            val listSize = parcel.readInt()
                            // Capacity is preset from the size read; readParcelable can yield
                            // null, so the list is built with nullable elements first.
                            val responseList = ArrayList<ModuleItemsForAudiocast?>(listSize)
                            for (innerIndex in 0 until listSize) {
                                // Item classes are resolved through the class loader of Data.
                                responseList.add(parcel.readParcelable(Data::class.java.classLoader))
                            }
                            // Elements are kept as read, including null entries
                            @Suppress("UNCHECKED_CAST")
                            responseList as ArrayList<ModuleItemsForAudiocast>
                        }
                    },
                    pager = when(parcel.readInt()) {
                        0 -> null
                        else -> Pager.CREATOR?.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
