/*
 * Holds one subscription record that Gson fills from the JSON keys named in the annotations, and
 * lets it be passed inside a Parcel. The Parcel constructor reads the fields back in exactly the
 * order writeToParcel writes them.
 */
package com.evmetor.data.network.response.auth

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SubscriptionInfo(
    @SerializedName("ID")
    val ID: Int? = null,
    @SerializedName("startDate")
    val startDate: String? = null,
    @SerializedName("expireDate")
    val expireDate: String? = null,
    @SerializedName("expired")
    val expired: String? = null,
    @SerializedName("packageDetail")
    val packageDetail: PackageDetail? = null
) : Parcelable {
    /**
     * Reads must mirror writeToParcel's order: the ID, then three strings, then the nested package
     * detail. Swapping any two would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(PackageDetail::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue, unlike writeInt, records a type tag, so a null ID round-trips as null
        // through readValue.
        parcel.writeValue(ID)
        parcel.writeString(startDate)
        parcel.writeString(expireDate)
        parcel.writeString(expired)
        // writeParcelable stores the nested object's class name before its contents, so
        // readParcelable can rebuild it or give back null.
        parcel.writeParcelable(packageDetail, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR puts a static CREATOR field on the class, which is where Parcel
     * looks for the factory.
     */
    companion object CREATOR : Parcelable.Creator<SubscriptionInfo> {
        override fun createFromParcel(parcel: Parcel): SubscriptionInfo {
            return SubscriptionInfo(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
