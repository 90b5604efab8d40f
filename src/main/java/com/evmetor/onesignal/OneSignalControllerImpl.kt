/*
 * Creates the app's single notification channel and records its ID through LocalDataManager.
 * createChannel reads the stored ID, deletes that channel when it differs from the fixed ID, saves
 * the fixed ID and then registers a high-importance channel with NotificationManager; the other
 * three methods serve as its helpers.
 */
package com.evmetor.onesignal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.evmetor.utils.LocalDataManager

class OneSignalControllerImpl : OneSignalController {

    override fun createChannel(ctx: Context, localDataManager: LocalDataManager): String {
        // variables
        var channelID = "FenomenNotifications"
        val vibrationPattern = longArrayOf(500, 500)
        // A stored ID other than the fixed one names an older channel, so that channel is removed
        // before the fixed one is registered.
        if (getChannelID(localDataManager) != "FenomenNotifications") {
            removeChannelID(getChannelID(localDataManager), ctx)
        }
        saveChannelID(channelID, localDataManager)
        val channel =
            NotificationChannel(
                channelID,
                "Fenomen Bildirimleri",
                NotificationManager.IMPORTANCE_HIGH
            )
        channel.description = "Fenomen ile ilgili son haberleri al"
        channel.setShowBadge(true)
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.importance = NotificationManager.IMPORTANCE_HIGH
        channel.vibrationPattern = vibrationPattern
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        val notificationManager = ContextCompat.getSystemService(ctx, NotificationManager::class.java)
        // If the manager is null, no channel is registered, but the ID has already been saved and
        // is still returned.
        notificationManager?.createNotificationChannel(channel)
        return channelID
    }

    override fun removeChannelID(channelID: String, ctx: Context) {
        val notificationManager = ContextCompat.getSystemService(ctx, NotificationManager::class.java)
        // A missing manager or a channel that does not exist is skipped without error.
        if (notificationManager?.getNotificationChannel(channelID) != null) {
            notificationManager.deleteNotificationChannel(channelID)
        }
    }

    override fun saveChannelID(channelID: String, localDataManager: LocalDataManager) {
        localDataManager.setSharedPreferenceAsString("channelID",channelID)
    }

    override fun getChannelID(localDataManager: LocalDataManager): String {
        // Reads the value written by saveChannelID, giving an empty string when nothing was saved.
        val channelID = localDataManager.sharedPreference.getString("channelID", "")
        return channelID ?: ""
    }
}
