package com.evmetor.data.network.response.modules.custom.channels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.modules.generic.category.Modules

data class ModulesForChannel<T> constructor(

    /**to show the `Thumbnail`to the user*/
    @SerializedName("showArtwork")
    val showArtwork: Boolean=false,

    /**to show the `SongInfo` to the user*/
    @SerializedName("playingSongInfo")
    val playingSongInfo: Boolean=false

) : Modules<T>(), Parcelable {

    /**
     * Only the two flags appear here; anything held by Modules<T> is left out of the string.
     */
    override fun toString(): String {
        return "ModulesForChannel(showArtwork=$showArtwork, playingSongInfo=$playingSongInfo)"
    }
}
