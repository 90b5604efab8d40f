/*
 * Notification service extension that, on Android O and later, moves each incoming notification
 * onto a channel created by the delegated OneSignalControllerImpl.
 */
package com.evmetor.onesignal

import android.os.Build
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import com.evmetor.AppContainer
import com.evmetor.FenomenApplication

class OneSignalBackgroundControl :INotificationServiceExtension, OneSignalController by OneSignalControllerImpl() {

    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        val notification = event.notification
        val ctx = event.context
        // The extender receives the builder and must return it; only the channel ID is changed
        // here.
        notification.setExtender { notificationBuilder ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Uses the application's container when the context is FenomenApplication,
                // otherwise builds a new AppContainer from the context.
                val localDataManager =
                    (ctx as? FenomenApplication)?.appContainer?.provideLocalDataManager() ?: AppContainer(ctx).provideLocalDataManager()
                // Notification channels exist only from API 26, hence the version check around
                // this call.
                val channelID = createChannel(ctx, localDataManager)
                notificationBuilder.setChannelId(channelID)
            }
            notificationBuilder
        }
    }
}
