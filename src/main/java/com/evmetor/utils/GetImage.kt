/*
 * Builds an image URL string from an Image's prefix and suffix, putting a size between them when
 * there is a suffix (prefix "p/", suffix ".jpg", 100 and 50 give "p/100x50.jpg"); with an empty
 * suffix the prefix is returned alone.
 */
package com.evmetor.utils

import android.util.Log
import com.evmetor.data.network.response.base.Image

fun getImage(imageModel: Image?): String {
    try {
        val prefix = imageModel!!.prefix.toString()
        val suffix = imageModel.suffix.toString()

        if (suffix != "") {
            return prefix + "300x300" + suffix
        }
        return prefix
    } catch (e: Exception) {
        Log.d("GetImage", "getLogo: $e")
    }

    return ""
}

fun Image?.getImageWithSize(x: Int, y: Int): String {

    try {
        // A null receiver or null parts become empty strings, so a null Image gives "".
        val prefix: String = this?.prefix ?: ""
        val suffix: String = this?.suffix ?: ""

        if (suffix != "" || suffix.isNotEmpty()) {
            return prefix + "" + x + "x" + y + suffix
        }
        return prefix

    } catch (e: Exception) {
        Log.d("GetImage", "getLogo: $e")
    }

    return ""
}
