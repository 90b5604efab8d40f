package com.evmetor.data.network.response.content_categories.view

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Image

data class Data (
    @SerializedName("ID"                    ) val ID                    : Int?    = null,
    @SerializedName("name"                  ) val name                  : String? = null,
    @SerializedName("subTitle"              ) val subTitle              : String? = null,
    @SerializedName("niceDate"              ) val niceDate              : String? = null,
    @SerializedName("description"           ) val description           : String? = null,
    @SerializedName("text"                  ) val text                  : String? = null,
    @SerializedName("image"                 ) val image                 : Image?  = null,
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag: 0 when ID is null, 1 followed by the value otherwise
        if (ID == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // ID is smart-cast to Int because it is a val checked for null just above.
            parcel.writeInt(ID)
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
            // Arguments follow writeToParcel order exactly: the ID flag, then the value if the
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
