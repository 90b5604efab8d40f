/*
 * Carries a user's country and city, both typed as Country, through Gson and a Parcel. No class
 * name is stored for either field. Each field is preceded by an int flag, 0 for null and 1 for
 * present, and Country's own fields follow only when the flag is 1.
 */
package com.evmetor.data.network.response.auth

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.auth.register.Country

data class UserLocation(
    @SerializedName("country")
    val country: Country? = null,
    @SerializedName("city")
    val city: Country? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserLocation> {
        override fun createFromParcel(parcel: Parcel): UserLocation {
            // Each argument reads its flag and calls Country's creator only when the flag is
            // nonzero. Kotlin evaluates arguments left to right, so country is read before city,
            // matching the write order.
            return UserLocation(
                if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel)

            )
        }

        override fun newArray(size: Int): Array<UserLocation?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // For example, a null country and a set city are written as 0, then 1 and the city's
            // fields. On reading, the 0 skips country, so the next int is the city's flag.
            if (country == null) {
                writeInt(0)
            } else {
                writeInt(1)
                country.writeToParcel(dest, flags)
            }

            if (city == null) {
                writeInt(0)
            } else {
                writeInt(1)
                city.writeToParcel(dest, flags)
            }
        }
    }
}
