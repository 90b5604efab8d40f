/*
 * Groups the top-level sections of the feed response, each read by Gson from its own JSON key and
 * null when the response leaves it out. config carries the app settings that Config defines.
 */
package com.evmetor.data.network.response.feed

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.auth.Session
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel

data class FeedData(
    @SerializedName("social")       val social: Social? = null,
    @SerializedName("pre-roll")     val preRoll: PreRoll? = null,
    @SerializedName("menu")         val menu: ArrayList<MenuItem>? = null,
    @SerializedName("session")      val session: Session? = null,
    @SerializedName("config")       val config: Config? = null,
    @SerializedName("radios")       val radios: ArrayList<ModuleItemsForChannel>? = null
)
