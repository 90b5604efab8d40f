/*
 * Contract for creating the app's notification channel and for storing, reading and deleting its
 * ID.
 */
package com.evmetor.onesignal

import android.content.Context
import com.evmetor.utils.LocalDataManager

interface OneSignalController {

    fun createChannel(ctx: Context, localDataManager: LocalDataManager): String
    fun removeChannelID(channelID: String, ctx: Context)
    fun saveChannelID(channelID: String, localDataManager: LocalDataManager)
    fun getChannelID(localDataManager: LocalDataManager): String
}
