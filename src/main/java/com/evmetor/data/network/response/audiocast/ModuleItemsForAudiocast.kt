/*
 * Models one item of the audiocast list, extending ModuleItems. Its five strings and two int ids
 * are written to a Parcel in a fixed order and read back in that same order by the Parcel
 * constructor. writeToParcel writes only these seven fields, not any state held by ModuleItems.
 */
package com.evmetor.data.network.response.audiocast

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.modules.generic.category.ModuleItems

open class ModuleItemsForAudiocast(
    @SerializedName("artist") val artist: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("programmers") val programmers: String? = null,
    @SerializedName("media") val media: String? = null,
    @SerializedName("niceDate") val niceDate: String? = null,
    @SerializedName("favID") var favID: Int = 0,
    @SerializedName("ownerID") var ownerID: Int = 0
): ModuleItems(), Parcelable {
    /**
     * Read order must match writeToParcel: artist, description, programmers, media, niceDate,
     * favID, ownerID; swapping two string reads would silently swap their values.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readInt(), source.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(artist)
        dest.writeString(description)
        dest.writeString(programmers)
        dest.writeString(media)
        dest.writeString(niceDate)
        // The ids are plain ints with default 0, so they need no presence flag.
        dest.writeInt(favID)
        dest.writeInt(ownerID)
    }

    override fun toString(): String {
        // The superclass's toString is appended after "super=>".
        return "ModuleItemsForAudiocast(artist=$artist, description=$description, programmers=$programmers, media=$media, niceDate=$niceDate, favID=$favID, ownerID=$ownerID, super=>${super.toString()})"
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ModuleItemsForAudiocast> {
            override fun createFromParcel(source: Parcel): ModuleItemsForAudiocast {
                // Delegates to the Parcel constructor, which holds the read order.
                return ModuleItemsForAudiocast(source)
            }

            override fun newArray(size: Int): Array<ModuleItemsForAudiocast?> {
                return arrayOfNulls(size)
            }
        }
    }
}
