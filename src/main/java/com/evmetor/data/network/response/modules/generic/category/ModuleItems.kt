/*
 * Describes one item inside a module, filled by Gson and carried through a Parcel. A Parcel holds
 * no field names, so writeToParcel and createFromParcel must handle the same fields in the same
 * order with the same encoding. Nullable ints use a presence flag, strings and the image use their
 * own null handling, and the Boolean is stored as an int.
 */
package com.evmetor.data.network.response.modules.generic.category

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Image
import com.evmetor.data.network.response.modules.generic.interfaces.ModuleItemFieldImpl

/**
 * Open so that subclasses can add fields. Every parameter has a default, so a call with no
 * arguments builds an empty item.
 */
open class ModuleItems(
        @SerializedName("appClass") override val appClass: String? = null,
        @SerializedName("screenType") override val screenType: Int? = null,
        @SerializedName("ID") override var ID: Int? = null,
        @SerializedName("name") override var name: String? = null,
        @SerializedName("URL") override var URL: String? = null,
        @SerializedName("serviceURL") override var serviceURL: String? = null,
        @SerializedName("trackingURL") override val trackingURL: String? = null,
        @SerializedName("baseURL") override val baseURL: String? = null,
        @SerializedName("duration") override val duration: Int = 0,
        @SerializedName("image") override val image: Image? = null,
        @SerializedName("isExternalLink") override val isExternalLink: Boolean = false) :
        ModuleItemFieldImpl {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(appClass)
                // Nullable ints are written as a presence flag followed by the value
                parcel.writeInt(if (screenType == null) 0 else 1).also { if (screenType != null) parcel.writeInt(screenType!!) }
                // Example: ID = 7 writes 1 then 7, while null writes only 0, so the reader must
                // not read a second int.
                parcel.writeInt(if (ID == null) 0 else 1).also { if (ID != null) parcel.writeInt(ID!!) }
                parcel.writeString(name)
                parcel.writeString(URL)
                parcel.writeString(serviceURL)
                parcel.writeString(trackingURL)
                parcel.writeString(baseURL)
                // duration is non-null, so it is written as a plain int with no presence flag.
                parcel.writeInt(duration)
                // Passes the caller's flags through to the image's own writeToParcel.
                parcel.writeParcelable(image, flags)
                // Example: true is written as 1 and read back as true, because the reader treats
                // any non-zero value as true.
                parcel.writeInt(if (isExternalLink) 1 else 0)
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun toString(): String {
                return "ModuleItems(appClass=$appClass, screenType=$screenType, ID=$ID, name=$name, " +
                        "URL=$URL, serviceURL=$serviceURL, trackingURL=$trackingURL, " +
                        "baseURL=$baseURL, duration=$duration, image=$image, isExternalLink=$isExternalLink)"
        }

        /**
         * The companion itself is named CREATOR, which gives the class a static field of that name
         * for the platform to find.
         */
        companion object CREATOR : Parcelable.Creator<ModuleItems> {
                /**
                 * Depends on Kotlin evaluating the arguments left to right, so each read consumes
                 * the next value in write order. Example: the ints 1, 3, 0 give screenType 3 and
                 * ID null, because a 0 flag is not followed by a value.
                 */
                override fun createFromParcel(parcel: Parcel): ModuleItems {
                        return ModuleItems(
                                parcel.readString(),
                                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                                parcel.readInt().let {  if (it == 0) null else parcel.readInt() },
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readInt(),
                                parcel.readParcelable(ModuleItems::class.java.classLoader),
                                parcel.readInt() != 0)
                }

                /**
                 * All slots start null, ready for the platform to fill.
                 */
                override fun newArray(size: Int): Array<ModuleItems?> {
                        return arrayOfNulls(size)
                }
        }
}
