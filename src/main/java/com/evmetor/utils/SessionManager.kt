/*
 * Stores the login session (logged-in flag, token, user ID, landing URL and subscription info) as
 * one JSON string in shared preferences, and parses it again for every query. setLogin replaces
 * the whole record, copies the token into PostParams and passes the user ID to OneSignal.login.
 * destroy blanks the PostParams token and removes the session record. The token only reaches
 * PostParams if PostParams.setPostParams has already stored its record.
 */
package com.evmetor.utils

import android.content.Context
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.evmetor.data.network.response.auth.SubscriptionInfo

class SessionManager(
    private val context: Context,
    private val localDataManager: LocalDataManager,
    private val postParams: PostParams,
    private val GSON: Gson
) {
    private val sessionManagerLocalStorageKey = "sessionManagerLocalStorageKey"

    private data class SessionManagerModel(
        var isLoggedIn: Boolean,
        var token: String?,
        var userID: Int?,
        var landingUrl: String?,
        var subscriptionInfo: SubscriptionInfo?
    )


    /**
     * This overwrites any earlier session completely. A null token or userID is stored as null and
     * also skips the PostParams or OneSignal step.
     */
    fun setLogin(
        isLoggedIn: Boolean,
        token: String?,
        userID: Int?,
        landingUrl: String?,
        subscriptionInfo: SubscriptionInfo?
    ) {
        saveSessionManagerToLocalStorageAsJSON(
            convertDataToJson(
                SessionManagerModel(
                    isLoggedIn,
                    token,
                    userID,
                    landingUrl,
                    subscriptionInfo
                )
            )
        )
        token?.let { postParams.setToken(it) }
        userID?.let { OneSignal.login(it.toString()) }

    }

    fun getToken(): String? {
        return getSessionManagerModel()?.token ?: null
    }

    /**
     * Returns true only when subscriptionInfo.ID is non-null and above zero, so an ID of 0 or
     * null, or a missing session, gives false.
     */
    fun isPaidMember(): Boolean {
        val userInfo = getSessionManagerModel()
        userInfo?.subscriptionInfo?.let { subscriptionInfo ->
            subscriptionInfo.ID?.let { if (it > 0) return true }
        }
        return false
    }

    /**
     * If no session is stored, the model is null and this returns false.
     */
    fun isLogin(): Boolean {
        return getSessionManagerModel()?.isLoggedIn ?: false
    }

    /**
     * Only the token is cleared in PostParams; its other parameters stay stored, and OneSignal is
     * not called here.
     */
    fun destroy() {
        postParams.setToken("")
        localDataManager.removeSharedPreference(sessionManagerLocalStorageKey)
    }

    private fun saveSessionManagerToLocalStorageAsJSON(sessionJson: String) {
        localDataManager.setSharedPreferenceAsString(sessionManagerLocalStorageKey, sessionJson)
    }

    /**
     * Returns null when the key is absent, and the getters map that to null or false.
     */
    private fun getSessionManagerModel(): SessionManagerModel? {
        val jsonDataAsString = getSessionManagerJsonStringData()
        if (jsonDataAsString == "") {
            return null
        }
        val collectionType =
            object : com.google.gson.reflect.TypeToken<SessionManagerModel>() {}.type
        return Gson().fromJson(jsonDataAsString, collectionType)
    }

    private fun getSessionManagerJsonStringData(): String {
        return localDataManager.sharedPreference.getString(
            sessionManagerLocalStorageKey, ""
        ).toString()
    }

    private fun convertDataToJson(data: SessionManagerModel): String {
        val gson = Gson()
        return gson.toJson(data)
    }



}
