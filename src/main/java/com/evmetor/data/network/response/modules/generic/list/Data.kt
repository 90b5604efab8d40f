/*
 * Gson-mapped list payload holding metadata, an image, a pager and a list of T, which can also be
 * written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a Parcel carries no field names and shifting one field
 * misaligns every later read. CREATOR rebuilds instances as Data<Any?> because T is erased at
 * runtime, and list elements are resolved with ModuleItems' class loader whatever T was.
 */
package com.evmetor.data.network.response.modules.generic.list

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Image
import com.evmetor.data.network.response.base.Pager
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.data.network.response.modules.generic.interfaces.DataFieldImpl

open class Data<T>(

    @SerializedName("appClass")
    override val appClass: String? = null,

    @SerializedName("screenType")
    override val screenType: Int? = null,

    @SerializedName("ID")
    override val ID: Int? = null,

    @SerializedName("name")
    override val name: String? = null,

    @SerializedName("URL")
    override val URL: String? = null,

    @SerializedName("serviceURL")
    override val serviceURL: String? = null,

    @SerializedName("trackingURL")
    override val trackingURL: String? = null,

    @SerializedName("baseURL")
    override val baseURL: String? = null,

    @SerializedName("mapping")
    override val mapping: String? = null,

    @SerializedName("image")
    override val image: Image? = null,

    @SerializedName("list")
    override val list: ArrayList<T>? = null,

    @SerializedName("pager")
    override val pager: Pager? = null,

    @SerializedName("showFilters")
    override val showFilters: Boolean = false,

    ) : Parcelable, DataFieldImpl {

    // Class loader of the reified type argument
    private inline fun <reified E> getClassLoaderOf(): ClassLoader? {
        return E::class.java.classLoader
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; readValue pairs with writeValue
     * so a null screenType or ID stays null, while a null list that was written comes back as an
     * empty ArrayList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?, parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(),
        parcel.readParcelable(Image::class.java.classLoader),
        ArrayList<T>().apply {
            // Elements are resolved with ModuleItems' class loader whatever T is. The list is
            // always restored as a non-null ArrayList.
            parcel.readList(
                this, ModuleItems::class.java.classLoader
            )
        },
        parcel.readParcelable(Pager::class.java.classLoader),
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appClass)
        // writeValue is used rather than writeInt so that a null screenType or ID survives the
        // round trip.
        parcel.writeValue(screenType)
        parcel.writeValue(ID)
        parcel.writeString(name)
        parcel.writeString(URL)
        parcel.writeString(serviceURL)
        parcel.writeString(trackingURL)
        parcel.writeString(baseURL)
        parcel.writeString(mapping)
        parcel.writeParcelable(image, 0)
        // Each element is written with writeValue, so every element must be of a type a Parcel can
        // hold, such as a Parcelable.
        parcel.writeList(list)
        parcel.writeParcelable(pager, 0)
        // Stored as 1 or 0; the constructor maps 1 back to true and any other value to false.
        parcel.writeInt(if (showFilters) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The type argument cannot be recovered from a Parcel, so the creator returns Data<*> built as
     * Data<Any?>.
     */
    companion object CREATOR : Parcelable.Creator<Data<*>?> {
        override fun createFromParcel(parcel: Parcel): Data<*> {
            return Data<Any?>(parcel)
        }

        override fun newArray(size: Int): Array<Data<*>?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "Data(appClass=$appClass, screenType=$screenType, ID=$ID, name=$name, URL=$URL, serviceURL=$serviceURL, " +
                "trackingURL=$trackingURL, baseURL=$baseURL, mapping=$mapping, image=$image, list=$list, pager=$pager, " +
                "showFilters:$showFilters"
    }
}
