/*
 * Gson model of the meta block a reply may carry, holding an error message, status, screen type,
 * app class and titles; it implements MetaImpl and round-trips through a Parcel in one fixed field
 * order.
 */
package com.evmetor.data.network.response.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Meta(

    @SerializedName("errorMessage")
    override val errorMessage: String? = null,
    @SerializedName("screenType")
    override val screenType: Int? = null,
    @SerializedName("appClass")
    override val appClass: String? = null,
    @SerializedName("status")
    override val status: Int? = null,
    @SerializedName("title")
    override val title: String?,
    @SerializedName("subTitle")
    override val subTitle: String?
) : Parcelable, MetaImpl {
    /**
     * readValue returns null where writeValue stored null, and the safe cast leaves screenType and
     * status null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * writeValue keeps the null case for the Int fields, which writeInt cannot express.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errorMessage)
        parcel.writeValue(screenType)
        parcel.writeString(appClass)
        parcel.writeValue(status)
        parcel.writeString(title)
        parcel.writeString(subTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Meta> {
        override fun createFromParcel(parcel: Parcel): Meta {
            return Meta(parcel)
        }

        override fun newArray(size: Int): Array<Meta?> {
            return arrayOfNulls(size)
        }
    }
}
