/*
 * Wraps a Meta and an optional Data as a BaseResponse and moves both through a Parcel: meta goes
 * through writeParcelable, while data is written inline after a 0/1 presence flag.
 */
package com.evmetor.data.network.response.freqs

import android.os.Parcel
import android.os.Parcelable

import com.evmetor.data.network.response.base.BaseResponse
import com.evmetor.data.network.response.base.Meta

data class FreqsResponse(
    override val meta: Meta? = null,
    override val data: Data? = null
) : BaseResponse(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeParcelable(meta, flags)
            // The early return leaves nothing after the 0 flag, which matches the reader skipping
            // Data when it sees 0.
            if (data == null) {
                writeInt(0)
                return
            }
            writeInt(1)
            data.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FreqsResponse> {
        override fun createFromParcel(parcel: Parcel): FreqsResponse {
            return FreqsResponse(
                parcel.readParcelable(FreqsResponse::class.java.classLoader),
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FreqsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
