/*
 * Holds one channel item's display flags, text, media, timeline and colour code, filled from JSON
 * by Gson using the serialized names (motto comes from the "title" key) and passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order. Nullable values carry a leading 0/1 presence marker, and booleans travel as
 * ints.
 */
package com.evmetor.data.network.response.modules.custom.channels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.modules.generic.category.ModuleItems

data class ModuleItemsForChannel constructor(

    @SerializedName("itemType")
    val itemType: Int?=null,

    /**to show the `Thumbnail`to the user*/
    @SerializedName("showArtwork")
    val showArtwork: Boolean=false,

    /**to show the `SongInfo` to the user*/
    @SerializedName("playingSongInfo")
    val playingSongInfo: Boolean=false,

    @SerializedName("hasFMFreq")
    val hasFMFreq: Boolean=false,

    /**Channel's `slogan` */
    @SerializedName("title")
    val motto: String?=null,

    @SerializedName("description")
    val description: String?=null,

    @SerializedName("media")
    val media: String?=null,

    /**Channel's show time line*/
    @SerializedName("timeline")
    val timeline: List<Timeline>?=null,

    @SerializedName("autoPlay")
    var autoPlay: Boolean?= null,

    @SerializedName("colorCode")
    var colorCode: String?=null
) : ModuleItems() {

    /**
     * Appends the superclass's own string after the separator, so the output shows both this
     * item's fields and inherited state.
     */
    override fun toString(): String {
        return "ModuleItemsForChannel(itemType=$itemType, showArtwork=$showArtwork, playingSongInfo=$playingSongInfo, hasFMFreq=$hasFMFreq, motto=$motto, description=$description, media=$media, timeline=$timeline, autoPlay=$autoPlay, colorCode=$colorCode) <----> ${super.toString()}"
    }

    companion object CREATOR : Parcelable.Creator<ModuleItemsForChannel> {
        override fun createFromParcel(parcel: Parcel): ModuleItemsForChannel {
            // Kotlin evaluates constructor arguments left to right, so each read below consumes
            // the parcel in the order writeToParcel wrote it.
            return ModuleItemsForChannel(
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readInt()!=0, parcel.readInt()!=0, parcel.readInt()!=0, parcel.readString(), parcel.readString(), parcel.readString(),
                if(parcel.readInt()==0)null else ArrayList<Timeline>().apply {
                    // The element count is read once, when the range is built, before any Timeline
                    // is read.
                    for(i in 0 until parcel.readInt())
                        add(Timeline.CREATOR.createFromParcel(parcel))
                },
                if(parcel.readInt()==0)null else
                    parcel.readInt()!=0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ModuleItemsForChannel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null itemType writes only marker 0, while itemType 5 writes 1 then 5.
        if(itemType==null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(itemType)
        }
        parcel.writeInt(if (showArtwork) 1 else 0)
        parcel.writeInt(if (playingSongInfo) 1 else 0)
        parcel.writeInt(if (hasFMFreq) 1 else 0)
        parcel.writeString(motto)
        parcel.writeString(description)
        parcel.writeString(media)
        if (timeline==null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many Timeline
            // records follow.
            parcel.writeInt(timeline.size)
            timeline.forEach{
                it.writeToParcel(parcel, flags)
            }
        }
        if (autoPlay==null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // Null writes only 0, false writes 1 then 0, and true writes 1 then 1.
            parcel.writeInt(if (autoPlay==true) 1 else 0)
        }
        parcel.writeString(colorCode)
    }

    override fun describeContents(): Int {
        return 0
    }
}
