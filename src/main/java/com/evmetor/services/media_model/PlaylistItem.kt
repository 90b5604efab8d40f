/*
 * Holds one playlist entry's metadata and media value and makes it Parcelable. writeToParcel
 * writes the fields in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order, passing them to the constructor by position. Adding, removing or reordering a field
 * therefore means changing both sides together. The nullable id and timeline each get a leading
 * 1/0 presence flag, while strings rely on Parcel's own null handling.
 */
package com.evmetor.services.media_model

import android.os.Parcel
import android.os.Parcelable
import com.evmetor.data.network.response.base.Image
import com.evmetor.data.network.response.modules.custom.channels.Timeline

data class PlaylistItem(
    val id: Int? = null,
    val owner:String? = null,
    val artistTitle: String? = null,
    val songTitle: String? = null,
    val image: Image? = null,
    var media: String? = null,
    val isRadio: Boolean = false,
    val playingSongInfo:Boolean = false,
    var favID: Int = 0,
    val ownerID: Int = 0,
    val timeLine: List<Timeline>? = null,
    val baseURL: String? = null,
    val motto: String? = null,
    val castDesc: String? = null,
    val seoName: String? = null,
    val colorCode: String? = null,
    val artistTitleVisibleExtra: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        // A flag of 0 means null, and a flag of 1 is followed by the value, so an id of 7 is
        // written as 1 then 7.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        dest.writeString(owner)
        dest.writeString(artistTitle)
        dest.writeString(songTitle)
        dest.writeParcelable(image, flag)
        dest.writeString(media)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isRadio) 1 else 0)
        dest.writeInt(if (playingSongInfo) 1 else 0)
        dest.writeInt(favID)
        dest.writeInt(ownerID)
        // The layout is a presence flag, then the count, then each entry's own parcel data; two
        // entries give 1, 2, entry, entry.
        if (timeLine == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeLine.size)
            timeLine.let {
                it.forEach { data ->
                    data.writeToParcel(dest, flag)
                }
            }
        }
        dest.writeString(baseURL)
        dest.writeString(motto)
        dest.writeString(castDesc)
        dest.writeString(seoName)
        dest.writeString(colorCode)
        dest.writeString(artistTitleVisibleExtra)
    }

    companion object CREATOR : Parcelable.Creator<PlaylistItem> {
        override fun createFromParcel(parcel: Parcel): PlaylistItem {
            // Each read must match the write sequence one to one, or every later field is misread.
            return PlaylistItem(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(PlaylistItem::class.java.classLoader),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    val ln = parcel.readInt()
                    // Calls Timeline.CREATOR once per counted entry, consuming exactly what
                    // writeToParcel wrote for each.
                    MutableList(ln) { Timeline.CREATOR.createFromParcel(parcel) }
                } else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PlaylistItem?> {
            return arrayOfNulls(size)
        }
    }
}
