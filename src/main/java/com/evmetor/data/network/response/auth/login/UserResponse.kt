/*
 * Wraps a login reply as a BaseResponse that holds a Meta and a Session. It is made Parcelable by
 * handing each part to its own parcel format, with meta handled before data on both the write and
 * the read side.
 */
package com.evmetor.data.network.response.auth.login

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.auth.Session
import com.evmetor.data.network.response.base.BaseResponse
import com.evmetor.data.network.response.base.Meta

data class UserResponse(
    @SerializedName("meta")
    override val meta: Meta?,
    @SerializedName("data")
    override val data: Session?
) : BaseResponse(), Parcelable {
    /**
     * readParcelable returns null wherever a null was written, so both properties stay nullable
     * across a round trip.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<Meta>(Meta::class.java.classLoader),
        source.readParcelable<Session>(Session::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The caller's flags are not passed on; both nested writes receive 0.
        writeParcelable(meta, 0)
        writeParcelable(data, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserResponse> = object : Parcelable.Creator<UserResponse> {
            override fun createFromParcel(source: Parcel): UserResponse =
                UserResponse(source)

            override fun newArray(size: Int): Array<UserResponse?> = arrayOfNulls(size)
        }
    }
}
