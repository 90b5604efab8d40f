/*
 * Saves the feed Config as a JSON string in shared preferences under one fixed key, and parses it
 * back on each read of config.
 */
package com.evmetor.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.data.network.response.feed.Config

class AppConfig(
    private val localDataManager: LocalDataManager,
    private val GSON: Gson
){
    private val appConfigLocalStorageKey = "appConfigLocalStorageKey"


    fun saveConfig(config: Config) = localDataManager.setSharedPreferenceAsString(appConfigLocalStorageKey, convertDataToJson(config))

    val config: Config? get() {

        val configJson = "${localDataManager.sharedPreference.getString(appConfigLocalStorageKey, "")}"
        // The empty-string default means nothing has been saved, so the getter returns null.
        if (configJson == "")
            return null

        val type = object : TypeToken<Config>(){}.type
        return Gson().fromJson(configJson, type)
    }


    private fun convertDataToJson(data: Config) = GSON.toJson(data)
}
