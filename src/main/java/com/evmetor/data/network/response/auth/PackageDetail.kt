/*
 * Carries one package's id, name and three URLs, mapped from JSON keys by Gson, and passes them
 * through an Android Parcel as five fields in a fixed order.
 */
package com.evmetor.data.network.response.auth

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PackageDetail (
    @SerializedName("packageID")
    val packageID: Int? = null,

    @SerializedName("packageName")
    val packageName: String? = null,

    @SerializedName("packageServiceURL")
    val packageServiceURL: String? = null,

    @SerializedName("packageTrackingURL")
    val packageTrackingURL: String? = null,

    @SerializedName("packageBaseURL")
    val packageBaseURL: String? = null
) : Parcelable {
    /**
     * Must read in the same order writeToParcel writes; the as? cast keeps a null id null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue, unlike writeInt, lets a null packageID survive the round trip.
        parcel.writeValue(packageID)
        parcel.writeString(packageName)
        parcel.writeString(packageServiceURL)
        parcel.writeString(packageTrackingURL)
        parcel.writeString(packageBaseURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static field when rebuilding from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PackageDetail> {
        override fun createFromParcel(parcel: Parcel): PackageDetail {
            return PackageDetail(parcel)
        }

        override fun newArray(size: Int): Array<PackageDetail?> {
            return arrayOfNulls(size)
        }
    }
}
