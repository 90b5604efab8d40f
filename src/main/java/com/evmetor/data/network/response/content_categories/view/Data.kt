package com.evmetor.data.network.response.content_categories.view

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Image

data class Data (
    @SerializedName("ID"                    ) val iD                    : Int?    = null,
    @SerializedName("name"                  ) val name                  : String? = null,
    @SerializedName("subTitle"              ) val subTitle              : String? = null,
    @SerializedName("niceDate"              ) val niceDate              : String? = null,
    @SerializedName("description"           ) val description           : String? = null,
    @SerializedName("text"                  ) val text                  : String? = null,
    @SerializedName("image"                 ) val image                 : Image?  = null,
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag: 0 when iD is null, 1 followed by the value otherwise
        if (iD == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // iD is smart-cast to Int because it is a val checked for null just above.
            parcel.writeInt(iD)
        }
        parcel.writeString(name)
        parcel.writeString(subTitle)
        parcel.writeString(niceDate)
        parcel.writeString(description)
        parcel.writeString(text)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            // Arguments follow writeToParcel order exactly: the iD flag, then the value if the
            // flag is 1, then five strings in field order, then image. Reordering either side
            // shifts every later read.
            return Data(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Data::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
