/*
 * Extends the generic list Data with three display flags read from JSON, each set to false by the
 * constructor defaults.
 */
package com.evmetor.data.network.response.modules.custom.channels

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.modules.generic.list.Data

open class DataResponse<T>(
    @SerializedName("showArtwork")
    val showArtwork: Boolean = false,
    @SerializedName("playingSongInfo")
    val playingSongInfo: Boolean = false,
    @SerializedName("userSortable")
    val userSortable: Boolean = false
) : Data<T>() {

    /**
     * Prints the three flags, then a newline and the parent Data's own toString output.
     */
    override fun toString(): String =
        "DataResponse(" +
                "showArtwork=$showArtwork, playingSongInfo=$playingSongInfo, userSortable=$userSortable" +
                ") \n ${super.toString()}"
}
