/*
 * Pairs a Meta with a typed DataResponse of ModuleItemsForChannel, both bound to JSON keys by
 * Gson, and parcels them as two nested Parcelables: writeToParcel writes meta then data, and the
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.evmetor.data.network.response.modules.custom.channels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.BaseResponse
import com.evmetor.data.network.response.base.Meta

data class ChannelListResponse(
    @SerializedName("meta")
        override val meta: Meta? = null,
    @SerializedName("data")
    override val data: DataResponse<ModuleItemsForChannel>?= null
): BaseResponse(), Parcelable {

    /**
     * The class loaders passed here let readParcelable find the nested classes, and meta must be
     * read before data.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<Meta>(Meta::class.java.classLoader),
        source.readParcelable<DataResponse<ModuleItemsForChannel>>(DataResponse::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(meta, 0)
        dest.writeParcelable(data, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelListResponse> = object : Parcelable.Creator<ChannelListResponse> {
            override fun createFromParcel(source: Parcel): ChannelListResponse = ChannelListResponse(source)
            override fun newArray(size: Int): Array<ChannelListResponse?> = arrayOfNulls(size)
        }
    }
}
