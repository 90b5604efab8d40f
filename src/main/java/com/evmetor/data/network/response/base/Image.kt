/*
 * Gson model of an image reference made of ID, prefix and suffix strings, which may carry standard
 * and promo variants of the same type; it parcels itself through the Parcel constructor and
 * CREATOR.
 */
package com.evmetor.data.network.response.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Image(

    @SerializedName("ID")
    val ID: String? = null,
    @SerializedName("prefix")
    val prefix: String? = null,
    @SerializedName("suffix")
    val suffix: String? = null,

    @SerializedName("standard")
    val standard: Image? = null,
    @SerializedName("promo")
    val promo: Image? = null,
) : Parcelable {
    /**
     * Reads the three strings in the order they were written; an image rebuilt from a parcel
     * always has standard and promo set to null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        standard = null,
        promo = null
    ){

    }

    /**
     * The order must match the constructor reads: ID, prefix, suffix. Nested images are not
     * written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ID)
        parcel.writeString(prefix)
        parcel.writeString(suffix)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
