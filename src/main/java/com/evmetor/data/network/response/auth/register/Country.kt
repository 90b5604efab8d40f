/*
 * Gson model of a country that may hold a nested list of further countries, with hand-written
 * Parcel support so it can be passed between Android components; writeToParcel and CREATOR must
 * keep the same field order.
 */
package com.evmetor.data.network.response.auth.register

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("ID")
    val ID: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("list")
    val list: List<Country>? = null
) : Parcelable {
    /**
     * Gives the name, or the text "null" when name is missing.
     */
    override fun toString(): String {
        return name.toString()
    }

    /**
     * Each nullable field is preceded by a 0/1 flag; for ID=5, name="A", list=null the parcel
     * holds 1, 5, "A", 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (ID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ID!!)
        }
        dest.writeString(name)
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            for (country in list) {
                country.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            return Country(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else List(parcel.readInt()) { createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }

}
