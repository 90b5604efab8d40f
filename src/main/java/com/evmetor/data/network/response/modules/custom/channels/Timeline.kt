/*
 * Holds one track's timeline entry, which Gson fills from JSON using the keys in SerializedName,
 * and lets it pass between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the fields in the same order. playingNowTitle and baseURL are not
 * parcelled, so a copy that has been through a Parcel has both set to their empty defaults.
 */
package com.evmetor.data.network.response.modules.custom.channels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.Image

data class Timeline(
    @field:SerializedName("hide_counter") override val hideCounter: Boolean = false,
    @field:SerializedName("remainingSeconds") override val remainingSeconds: Int? = null,
    @field:SerializedName("duration") override val duration: Int? = null,
    @field:SerializedName("artistTitle") override var artistTitle: String? = null,
    @field:SerializedName("songTitle") override var songTitle: String? = null,
    @field:SerializedName("songID") override var songID: Int? = null,
    @field:SerializedName("songType") override val songType: Int? = null,
    @field:SerializedName("songHasLyrics") override val songHasLyrics: Boolean = false,
    @field:SerializedName("songLyrics") override val songLyrics: String? = null,
    @field:SerializedName("image") override var image: Image? = null,
    @field:SerializedName("artistVisibleExtra") override var artistVisibleExtra: String? = null,

    @Expose var playingNowTitle: String = "",
    @Expose var baseURL: String = "",
) : Parcelable, TimelineImpl {

    /**
     * Reads values back in exactly the order writeToParcel wrote them, and a mismatch would shift
     * every later field. Each Boolean comes back true only when the stored int is 1.
     */
    constructor(source: Parcel) : this(
        1 == source.readInt(), // hideCounter
        source.readValue(Int::class.java.classLoader) as Int?, // remainingSeconds
        source.readValue(Int::class.java.classLoader) as Int?, // duration
        source.readString(), // artistTitle
        source.readString(), // songTitle
        source.readValue(Int::class.java.classLoader) as Int?, // songID
        source.readValue(Int::class.java.classLoader) as Int?, // songType
        1 == source.readInt(), // songHasLyrics
        source.readString(), // songLyrics
        source.readParcelable<Image>(Image::class.java.classLoader), // image
        source.readString(), // artistVisibleExtra
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Booleans are stored as 1 or 0 to match the 1 == readInt() checks in the Parcel
        // constructor.
        writeInt((if (hideCounter) 1 else 0))
        // Unlike writeInt, writeValue keeps null separate from zero, so a missing duration reads
        // back as null rather than 0.
        writeValue(remainingSeconds)
        writeValue(duration)
        writeString(artistTitle)
        writeString(songTitle)
        writeValue(songID)
        writeValue(songType)
        writeInt((if (songHasLyrics) 1 else 0))
        writeString(songLyrics)
        // The image is written with flags 0 and read back through Image's class loader.
        writeParcelable(image, 0)
        writeString(artistVisibleExtra)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Timeline> = object : Parcelable.Creator<Timeline> {
            override fun createFromParcel(source: Parcel): Timeline = Timeline(source)
            override fun newArray(size: Int): Array<Timeline?> = arrayOfNulls(size)
        }
    }
}
