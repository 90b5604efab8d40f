/*
 * Holds the session fields that Gson fills from the JSON keys named in @SerializedName. Parcelable
 * lets the object travel in a Bundle or Intent. The parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them, and the nested SubscriptionInfo and UserLocation go
 * through their own Parcelable code.
 */
package com.evmetor.data.network.response.auth

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the feed, login, activation and profile services return it. A non-empty
 * memberIDToken means the account still waits for its activation code.
 */
data class Session(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("ID")
    val ID: Int? = null,
    @SerializedName("landingURL")
    val landingURL: String? = null,
    @SerializedName("subscriptionInfo")
    val subscriptionInfo: SubscriptionInfo? = null,
    @SerializedName("memberIDToken")
    val memberIDToken: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("birthdate")
    val birthdate: String? = null,
    @SerializedName("fullName")
    val fullName: String? = null,
    @SerializedName("isActiveNewsletter")
    val isActiveNewsletter: String? = null,
    @SerializedName("location")
    val location: UserLocation? = null
) : Parcelable {
    /**
     * Order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readParcelable(SubscriptionInfo::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(UserLocation::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        // writeValue, not writeInt, so a null ID survives the round trip; the reader casts it back
        // with as? Int.
        parcel.writeValue(ID)
        parcel.writeString(landingURL)
        // A null subscriptionInfo is written as a null marker and read back as null, and the same
        // holds for location.
        parcel.writeParcelable(subscriptionInfo, flags)
        parcel.writeString(memberIDToken)
        parcel.writeString(message)
        parcel.writeString(birthdate)
        parcel.writeString(fullName)
        parcel.writeString(isActiveNewsletter)
        parcel.writeParcelable(location, flags)
    }

    /**
     * The contents hold no file descriptors, so no flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up a static field named CREATOR to rebuild Sessions; naming the companion
     * object CREATOR supplies that field.
     */
    companion object CREATOR : Parcelable.Creator<Session> {
        override fun createFromParcel(parcel: Parcel): Session = Session(parcel)

        override fun newArray(size: Int): Array<Session?> = arrayOfNulls(size)
    }
}
