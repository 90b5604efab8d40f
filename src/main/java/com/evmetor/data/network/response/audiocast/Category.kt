/*
 * Category entry from the audiocast response: Gson maps each key into a nullable field, and the
 * class parcels itself by hand. writeToParcel and the Parcel constructor must list the fields in
 * the same order, because a Parcel stores values by position, with no names.
 */
package com.evmetor.data.network.response.audiocast

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Image

data class Category(
    @SerializedName("screenType")
    val screenType: Int? = null,
    @SerializedName("ID")
    val ID: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("URL")
    val URL: String? = null,
    @SerializedName("image")
    val image: Image? = null,
    @SerializedName("serviceURL")
    val serviceURL: String? = null,
    @SerializedName("trackingURL")
    val trackingURL: String? = null,
    @SerializedName("baseURL")
    val baseURL: String? = null,
) : Parcelable {
    /**
     * Each nullable int reads a flag and then, only if the flag is nonzero, the value. Arguments
     * evaluate left to right, so screenType's flag and value are read before ID's.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Category::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        if (screenType == null) {
            // Example: screenType 3 writes 1 then 3, while null writes just 0, which keeps the
            // reader's position in step.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(screenType)
        }
        if (ID == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ID)
        }
        // writeString and readString carry null strings themselves, so these fields need no flag.
        parcel.writeString(name)
        parcel.writeString(URL)
        parcel.writeParcelable(image, flags)
        parcel.writeString(serviceURL)
        parcel.writeString(trackingURL)
        parcel.writeString(baseURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
