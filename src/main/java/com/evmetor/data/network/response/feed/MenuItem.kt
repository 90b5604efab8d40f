/*
 * Models a menu entry parsed by Gson that can be passed between Android components as a
 * Parcelable, including a nested list of variant entries of the same type. writeToParcel emits
 * fields in constructor order, and Creator.createFromParcel reads them back in exactly that order.
 * Nullable Ints and the variant list carry a 0/1 presence flag, and nested variants are handled by
 * recursing into the same two methods. The deepCopy extensions duplicate an item together with its
 * variant tree, so the copy's mutable fields and lists can change without touching the original.
 */
package com.evmetor.data.network.response.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Image

data class MenuItem(
    @SerializedName("ID")
    val ID: Int? = null,
    @SerializedName("externalType")
    val externalType: Int? = null,
    @SerializedName("badge")
    val badge: String? = null,
    @SerializedName("image")
    val image: Image? = null,
    @SerializedName("baseURL")
    var baseURL: String? = null,
    @SerializedName("requiresLogin")
    val requiresLogin: Boolean = false,
    @SerializedName("trackingURL")
    var trackingURL: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("serviceURL")
    val serviceURL: String? = null,
    @SerializedName("screenType")
    val screenType: Int? = null,
    @SerializedName("appClass")
    val appClass: String? = null,
    @SerializedName("URL")
    var URL: String? = null,
    @SerializedName("isExternalLink")
    val isExternalLink: Boolean = false,
    @SerializedName("screenName")
    var screenName: String = "",
    @SerializedName("siteVariants")
    var siteVariants: ArrayList<MenuItem?>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Int is written as a flag, followed by the value only when present: ID 7
        // writes 1 then 7, while a null ID writes just 0, which tells Creator whether to read a
        // second Int.
        if(ID == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ID)
        }
        if(externalType == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(externalType)
        }
        parcel.writeString(badge)
        parcel.writeParcelable(image, flags)
        parcel.writeString(baseURL)
        // Booleans are stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (requiresLogin) 1 else 0)
        parcel.writeString(trackingURL)
        parcel.writeString(name)
        parcel.writeString(serviceURL)
        if(screenType == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(screenType)
        }
        parcel.writeString(appClass)
        parcel.writeString(URL)
        parcel.writeInt(if (isExternalLink) 1 else 0)
        parcel.writeString(screenName)
        // The list writes a presence flag, then its size, then for each element a null flag
        // followed by that element's fields. For example, two variants with the second null
        // produce 1, 2, 1, the first variant's fields, then 0.
        if(siteVariants == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(siteVariants!!.size)
            for (siteVariant in siteVariants!!) {
                if(siteVariant == null){
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    siteVariant.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MenuItem> {
        /**
         * Kotlin evaluates these arguments left to right, so each read consumes the parcel in the
         * order writeToParcel wrote it. Reordering either side would misalign every later field.
         */
        override fun createFromParcel(parcel: Parcel): MenuItem = MenuItem(
            if(parcel.readInt() == 0) null else parcel.readInt(),
            if(parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readParcelable(MenuItem::class.java.classLoader),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            if(parcel.readInt() == 0) null else {
                parcel.readInt().let { size ->
                    ArrayList<MenuItem?>(size).apply {
                        for (i in 0 until size) {
                            // Each present variant is rebuilt recursively through CREATOR,
                            // consuming the whole nested item before the next element's flag is
                            // read.
                            add(if(parcel.readInt() == 0) null else CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            }
        )

        override fun newArray(size: Int): Array<MenuItem?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItem> = Creator()
    }
}

/**
 * copy() alone would share the siteVariants list. Mapping it recursively gives the copy its own
 * list and variant objects at every depth, while image stays a shared reference.
 */
fun MenuItem.deepCopy(): MenuItem {
    return this.copy(siteVariants = this.siteVariants?.map { it?.deepCopy() }?.let { ArrayList(it) })
}

/**
 * Deep-copies every element, so the new list shares no MenuItem with the receiver.
 */
fun ArrayList<MenuItem>.deepCopy(): ArrayList<MenuItem> {
    return ArrayList(this.map { it.deepCopy() })
}
