/*
 * Keeps one set of default request parameters (client, device type and platform, device ID, token,
 * bundle ID, language and API version) as a single Gson JSON string in shared preferences.
 * setPostParams builds the full record the first time nothing is stored; after that it only
 * updates version and language. setToken changes just the token. Every read goes back through
 * getPostParamsModel, which parses the stored string again, and getPostData flattens the parsed
 * record into a map keyed by the request field names. appLang derives a language from that map.
 */
package com.evmetor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.gson.Gson
import java.util.Locale

class PostParams(private val ctx: Context, private val localDataManager: LocalDataManager) {


    /**
     * Gson stores and reads this by property name, so renaming a property changes the stored JSON
     * and stops older stored records from filling it.
     */
    private data class PostParamsModel(
        val client: String,
        val deviceType: String,
        val devicePlatform: String,
        val deviceID: String,
        var token: String,
        val bundleId: String,
        var deviceLang: String,
        var apiVersion: String
    )

    /**
     * This is the single shared-preference key that holds the whole JSON record.
     */
    private val postParamsKey = "defaultRequestParams"
    /**
     * These keys name the map entries that getPostData emits, except keyAndroid, which is the
     * value saved as client when the record is first built.
     */
    private val keyClient = "client"
    private val keyAndroid = "android"
    private val keyDeviceType = "deviceType"
    private val keyBundleId = "bundleID"
    private val keyDevicePlatform = "devicePlatform"
    private val keyDeviceId = "deviceID"
    private val keyDeviceLang = "lang"
    private val keyApiVersion = "version"
    private val keyToken = "token"

    /**
     * Returns "" when nothing is stored, and every caller treats "" as meaning there is no record
     * yet.
     */
    private fun getPostJsonString(): String {
        return localDataManager.sharedPreference.getString(postParamsKey, "").toString()
    }

    /**
     * The value falls back in steps. With a stored lang of "tr" it returns "tr". With no record
     * the map has no lang, so it uses the device locale language, and only if that is empty too
     * does it return "en".
     */
    val appLang: String get() {
        var currentLang = getPostData()[keyDeviceLang]
        if (currentLang.isNullOrEmpty()) {
            currentLang = Locale.getDefault().language
        }
        currentLang.let { if (it.isNotEmpty()) return it else return "en" }
    }

    /**
     * Returns null only when the stored string is empty; otherwise it returns a freshly parsed
     * copy, so changes to it are lost unless they are saved.
     */
    private fun getPostParamsModel(): PostParamsModel? {
        val paramsAsJsonString = getPostJsonString()
        if (paramsAsJsonString == "") {
            return null
        }
        val collectionType = object : com.google.gson.reflect.TypeToken<PostParamsModel>() {}.type
        return Gson().fromJson(paramsAsJsonString, collectionType)
    }

    /**
     * With no stored record this returns an empty map rather than null, so callers must expect
     * missing keys; otherwise it holds eight entries.
     */
    fun getPostData(): HashMap<String, String> {
        val postParamsModel = getPostParamsModel()
        val postParamsHashMap: HashMap<String, String> = HashMap()
        postParamsModel?.let {
            postParamsHashMap[keyClient] = it.client
            postParamsHashMap[keyDeviceType] = it.deviceType
            postParamsHashMap[keyDevicePlatform] = it.devicePlatform
            postParamsHashMap[keyDeviceId] = it.deviceID
            postParamsHashMap[keyToken] = it.token
            postParamsHashMap[keyBundleId] = it.bundleId
            postParamsHashMap[keyDeviceLang] = it.deviceLang
            postParamsHashMap[keyApiVersion] = it.apiVersion
        }
        return postParamsHashMap
    }

    private fun convertDataToJson(data: PostParamsModel): String {
        val gson = Gson()
        return gson.toJson(data)
    }

    private fun saveParamsToPaper(requestParams: String) {
        localDataManager.setSharedPreferenceAsString(postParamsKey, requestParams)
    }


    /**
     * Client, device ID, bundle ID and token are written only on the first call, and later calls
     * compare only version and lang. For example, if the stored version is "1.0" and the call
     * passes "1.1" with the same lang, only apiVersion changes and the record is saved once.
     */
    fun setPostParams(version: String, lang: String) {
        if (getPostJsonString() == "") { // ilk giriş
            // ANDROID_ID is read only here, so the stored deviceID stays as it was when the record
            // was first built.
            @SuppressLint("HardwareIds")
            val deviceId =
                Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
            val currentBundleId = ctx.packageName
            val postParamsModel =
                PostParamsModel(
                    keyAndroid,
                    "3",
                    "2",
                    deviceId,
                    "",
                    currentBundleId,
                    lang,
                    version
                )
            val paramsJson = convertDataToJson(postParamsModel)
            saveParamsToPaper(paramsJson)
        } else {
            val postParamsModel = getPostParamsModel()
            postParamsModel?.let {
                // Each mismatch is saved as soon as it is found, from the same model object, so
                // the second save also carries the first change.
                if (postParamsModel.apiVersion != version) {
                    debug("version:$version --- kayıtlıVersion:" + postParamsModel.apiVersion)
                    postParamsModel.apiVersion = version
                    saveParamsToPaper(convertDataToJson(postParamsModel))
                }
                if (postParamsModel.deviceLang != lang) {
                    debug("lang:$lang --- kayıtlı Lang:" + postParamsModel.deviceLang)
                    postParamsModel.deviceLang = lang
                    saveParamsToPaper(convertDataToJson(postParamsModel))
                }
            }
        }
    }

    /**
     * If setPostParams has not stored a record yet, the model is null and the token is silently
     * dropped.
     */
    fun setToken(token: String) {
        val postParamsModel = getPostParamsModel()
        postParamsModel?.token = token
        postParamsModel?.let { saveParamsToPaper(convertDataToJson(it)) }
    }


}
