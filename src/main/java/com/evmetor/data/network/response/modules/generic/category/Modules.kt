/*
 * Describes a module, a named group that holds metadata and a list of T items, filled by Gson and
 * passed through a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so adding or moving a field means changing both places together. CREATOR always
 * produces Modules<Any>, so list elements come back as whatever the Parcel decodes, with no check
 * against T.
 */
package com.evmetor.data.network.response.modules.generic.category

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Image
import com.evmetor.data.network.response.modules.generic.interfaces.ModuleFieldImpl

/**
 * isClickableModuleHeader is declared here rather than overridden, and it defaults to true, unlike
 * customFields.
 */
open class Modules<T>(
        @SerializedName("ID") override var ID: Int? = null,
        @SerializedName("customFields") override var customFields: Boolean = false,
        @SerializedName("type") override var type: String? = null,
        @SerializedName("appClass") override var appClass: String? = null,
        @SerializedName("screenType") override var screenType: Int? = null,
        @SerializedName("displayType") override var displayType: Int? = null,
        @SerializedName("name") override var name: String? = null,
        @SerializedName("description") override var description: String? = null,
        @SerializedName("URL") override var URL: String? = null,
        @SerializedName("baseURL") override var baseURL: String? = null,
        @SerializedName("trackingURL") override var trackingURL: String? = null,
        @SerializedName("serviceURL") override var serviceURL: String? = null,
        @SerializedName("image") override var image: Image? = null,
        @SerializedName("list") override var list: ArrayList<T> = arrayListOf(),
        @SerializedName("isClickableModuleHeader") var isClickableModuleHeader: Boolean = true) :
        ModuleFieldImpl, Parcelable {

    // Static, as the platform looks the creator up on the class.
    companion object {
        /**
         * Declared var, so it can be reassigned, but any replacement must still read the layout
         * that writeToParcel produces.
         */
        @JvmField
        var CREATOR: Parcelable.Creator<Modules<Any>> = object : Parcelable.Creator<Modules<Any>> {
            override fun createFromParcel(source: Parcel): Modules<Any> {
                return Modules<Any>(source)
            }

            override fun newArray(size: Int): Array<Modules<Any>?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * readValue returns whatever type its tag records, so as? Int gives null both for a written
     * null and for a non-Int value. Each Boolean is one byte, and any non-zero byte means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Image::class.java.classLoader),
            ArrayList<T>().also { parcel.readList(it, Modules::class.java.classLoader) },
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag before the value, so a null ID round-trips as null.
        parcel.writeValue(ID)
        // Example: true becomes byte 1, and the constructor's readByte turns it back into true.
        parcel.writeByte(if (customFields) 1 else 0)
        parcel.writeString(type)
        parcel.writeString(appClass)
        // screenType and displayType use writeValue like ID, so a null survives. The strings rely
        // on writeString's own null marker.
        parcel.writeValue(screenType)
        parcel.writeValue(displayType)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(URL)
        parcel.writeString(baseURL)
        parcel.writeString(trackingURL)
        parcel.writeString(serviceURL)
        parcel.writeParcelable(image, flags)
        // writeList tags each element with its type so that readList can rebuild it, which means
        // every element must be writable to a Parcel.
        parcel.writeList(list)
        // Written last, to match the final readByte in the Parcel constructor.
        parcel.writeByte(if (isClickableModuleHeader) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Includes CREATOR, so the text ends with the creator object's own toString.
     */
    override fun toString(): String {
        return "Modules(ID=$ID, customFields=$customFields, type=$type, appClass=$appClass, " +
                "screenType=$screenType, displayType=$displayType, name=$name, " +
                "description=$description, URL=$URL, baseURL=$baseURL, trackingURL=$trackingURL, " +
                "serviceURL=$serviceURL, image=$image, list=$list, " +
                "isClickableModuleHeader=$isClickableModuleHeader, CREATOR=$CREATOR)"
    }
}
