/*
 * Wraps a response made of one meta object and a list of T, filled by Gson and able to travel in a
 * Parcel. writeToParcel writes meta, then the list, and the Parcel constructor reads them back in
 * that same order. CREATOR always builds a CategoryResponse<Any>, so the element type T is not
 * kept when the object is rebuilt from a Parcel.
 */
package com.evmetor.data.network.response.modules.generic.category

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.BaseResponse
import com.evmetor.data.network.response.base.Meta

/**
 * meta and data override properties of BaseResponse, and both are null until Gson or the Parcel
 * constructor fills them.
 */
open class CategoryResponse<T>(
        @SerializedName("meta")
        override var meta: Meta? = null,
        @SerializedName("data")
        override var data: ArrayList<T>? = null
) : BaseResponse(), Parcelable {
        // Static, as the platform looks the creator up on the class.
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CategoryResponse<Any>> = object : Parcelable.Creator<CategoryResponse<Any>> {
                        override fun createFromParcel(source: Parcel): CategoryResponse<Any> {
                                return CategoryResponse<Any>(source)
                        }

                        override fun newArray(size: Int): Array<CategoryResponse<Any>?> {
                                return arrayOfNulls(size)
                        }
                }
        }

        /**
         * Reads in write order: meta first, then the list. List elements are resolved with the
         * class loader of Modules.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable(Meta::class.java.classLoader),
                ArrayList<T>().also { parcel.readList(it, Modules::class.java.classLoader) }
        )

        private inline fun <reified T> objectClassLoader(): ClassLoader? = T::class.java.classLoader

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(meta, 0)
                // writeList stores each element with a type tag, so every element must be a type a
                // Parcel can write.
                parcel.writeList(data)
        }

        /**
         * Returns 0, so no contents are flagged as file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        override fun toString(): String {
                return "CategoryResponse(meta=$meta, data=$data)"
        }
}
