/*
 * Response model for an audiocast view, filled by Gson from the meta and data keys and Parcelable
 * so it can be put in Bundles. Reading must follow the order writeToParcel uses: meta as a nested
 * parcelable, then a presence int, then Data written inline.
 */
package com.evmetor.data.network.response.audiocast

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.BaseResponse
import com.evmetor.data.network.response.base.Meta

data class AudiocastViewResponse(
    @SerializedName("meta")
    override val meta: Meta? = null,
    @SerializedName("data")
    override val data: Data? = null
) : BaseResponse(), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(AudiocastViewResponse::class.java.classLoader),
        if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(meta, flags)
        // Presence flag, then the data written inline
        val data = this.data
        // A null data writes only 0, which the parcel constructor reads as null without calling
        // Data.CREATOR.
        if (data == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static CREATOR field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AudiocastViewResponse> {
        override fun createFromParcel(parcel: Parcel): AudiocastViewResponse {
            return AudiocastViewResponse(parcel)
        }

        override fun newArray(size: Int): Array<AudiocastViewResponse?> {
            return arrayOfNulls(size)
        }
    }
}
