/*
 * Describes the owner of an audiocast list and turns it into a Parcel for Data. The nullable Int
 * fields and category are each preceded by a 0/1 presence flag. Strings are written directly,
 * since writeString accepts null and readString returns it. image goes through writeParcelable.
 * CREATOR reads in exactly the write order, so any new field must go at the same position in both
 * methods.
 */
package com.evmetor.data.network.response.audiocast

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Image

data class Owner(
    @SerializedName("screenType") val screenType: Int? = null,
    @SerializedName("ID") var ID: Int? = null,
    @SerializedName("categoryID") var categoryID: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("URL") val URL: String? = null,
    @SerializedName("serviceURL") val serviceURL: String? = null,
    @SerializedName("trackingURL") val trackingURL: String? = null,
    @SerializedName("baseURL") val baseURL: String? = null,
    @SerializedName("image") val image: Image? = null,
    @SerializedName("category") val category: Category? = null): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        when {
            screenType == null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                // Example: screenType 5 writes 1 then 5; null writes only 0, one int instead of
                // two.
                dest.writeInt(screenType)
            }
        }

        when {
            ID == null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                // ID and categoryID are var properties, so Kotlin cannot smart-cast them after the
                // null check and !! is needed.
                dest.writeInt(ID!!)
            }
        }

        when {
            categoryID == null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(categoryID!!)
            }
        }

        // These six strings take no flag; their order here must match the readString calls in
        // createFromParcel.
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(URL)
        dest.writeString(serviceURL)
        dest.writeString(trackingURL)
        dest.writeString(baseURL)
        // writeParcelable stores the image's class name with its data; it is read back with
        // Owner's class loader, and a null image comes back null.
        dest.writeParcelable(image, flags)

        when {
            category == null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                // Category writes its fields inline, and Category.CREATOR reads them back after
                // the flag.
                category.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField val CREATOR = object: Parcelable.Creator<Owner> {
            override fun createFromParcel(parcel: Parcel): Owner {
                // Kotlin evaluates named arguments in the order written, so this list order is the
                // read order; reordering the lines would misread the Parcel even though each name
                // still binds correctly.
                return Owner(
                    screenType = when(parcel.readInt()) {
                        // A 0 flag yields null and consumes no value; any other flag reads the
                        // following int.
                        0 -> null
                        else -> parcel.readInt()
                    },
                    ID = when(parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    },
                    categoryID = when(parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    },
                    name = parcel.readString(),
                    description = parcel.readString(),
                    URL = parcel.readString(),
                    serviceURL = parcel.readString(),
                    trackingURL = parcel.readString(),
                    baseURL = parcel.readString(),
                    image = parcel.readParcelable(Owner::class.java.classLoader),
                    category = when(parcel.readInt()) {
                        // A 0 flag leaves category null without reading any Category data.
                        0 -> null
                        else -> Category.CREATOR?.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<Owner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
