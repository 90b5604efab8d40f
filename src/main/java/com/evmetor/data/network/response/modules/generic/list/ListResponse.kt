/*
 * Response envelope pairing Meta with a Data<T> payload whose items extend ModuleItems; both parts
 * travel through a Parcel as nested Parcelables, meta first, then data.
 */
package com.evmetor.data.network.response.modules.generic.list

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.BaseResponse
import com.evmetor.data.network.response.base.Meta
import com.evmetor.data.network.response.modules.generic.category.ModuleItems

data class ListResponse<T:ModuleItems>(
    @SerializedName("meta")
    override val meta: Meta? = null,

    @SerializedName("data")
    override val data: Data<T>? = null,

): BaseResponse(), Parcelable {
    /**
     * Data's class loader lets readParcelable find Data.CREATOR; the result is a Data<*> that is
     * cast unchecked to Data<T>.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Meta::class.java.classLoader),
        parcel.readParcelable(Data::class.java.classLoader),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(meta, 0)
        parcel.writeParcelable(data, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ListResponse<*>?> {
        override fun createFromParcel(parcel: Parcel): ListResponse<*> {
            // Restored responses are always typed with ModuleItems as the item type.
            return ListResponse<ModuleItems>(parcel)
        }

        override fun newArray(size: Int): Array<ListResponse<*>?> {
            return arrayOfNulls(size)
        }
    }
}
