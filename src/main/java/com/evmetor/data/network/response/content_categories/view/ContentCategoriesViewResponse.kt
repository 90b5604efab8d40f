/*
 * Holds a content-category view reply, made of meta plus one Data record, and lets it travel in a
 * Parcel. writeToParcel writes meta, then a presence flag, then Data's fields. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.evmetor.data.network.response.content_categories.view

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.BaseResponse
import com.evmetor.data.network.response.base.Meta

data class ContentCategoriesViewResponse (
    @SerializedName("meta"    ) override val meta    : Meta? = null,
    @SerializedName("data"    ) override val data    : Data? = null,
): BaseResponse(), Parcelable {
    /**
     * Reads must follow writeToParcel's order: meta first, then the int flag. A flag of 0 gives
     * null data, and any other value makes Data.CREATOR read the following fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ContentCategoriesViewResponse::class.java.classLoader),
        if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(meta, flags)
        // Presence flag: 0 when data is null, 1 followed by its contents otherwise
        val data = this.data
        if (data == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        data.writeToParcel(parcel, flags)
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentCategoriesViewResponse> {
        override fun createFromParcel(parcel: Parcel): ContentCategoriesViewResponse {
            return ContentCategoriesViewResponse(parcel)
        }

        override fun newArray(size: Int): Array<ContentCategoriesViewResponse?> {
            return arrayOfNulls(size)
        }
    }
}
