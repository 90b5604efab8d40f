/*
 * Pairs the Gson fields with a Parcelable form, so a pre-roll can be passed between components.
 * The parcel constructor reads the values in the order writeToParcel writes them.
 */
package com.evmetor.data.network.response.feed

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A web page shown over the main screen after start, delay seconds after it opens.
 */
data class PreRoll(
    @SerializedName("ID")
    val ID: Int? = null,
    @SerializedName("onlyOnce")
    val onlyOnce: Boolean = false,
    @SerializedName("URL")
    val URL: String? = null,
    @SerializedName("isClosable")
    val isClosable: Boolean = true,
    @SerializedName("delay")
    val delay: Int = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt() == 1,
        parcel.readString(),
        parcel.readInt() == 1,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // ID goes through writeValue, so null is kept; delay is written as a plain int and cannot
        // be null.
        parcel.writeValue(ID)
        parcel.writeInt(if (onlyOnce) 1 else 0)
        parcel.writeString(URL)
        parcel.writeInt(if (isClosable) 1 else 0)
        parcel.writeInt(delay)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PreRoll> {
        override fun createFromParcel(parcel: Parcel): PreRoll = PreRoll(parcel)

        override fun newArray(size: Int): Array<PreRoll?> = arrayOfNulls(size)
    }
}
