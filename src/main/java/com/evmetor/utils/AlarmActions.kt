/*
 * Schedules, cancels and shows alarm notifications. addAlarm puts the alarm entity and its time in
 * a bundle and builds a broadcast PendingIntent aimed at AlarmNotificationReceiver, keyed by the
 * alarm's notificationId. It then hands that intent to AlarmManager. cancelAlarm rebuilds the same
 * PendingIntent from that request code. createNotification posts a notification whose tap sends
 * another broadcast, marked with the click action, to the same receiver.
 */
package com.evmetor.utils

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evmetor.R
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.receivers.AlarmNotificationReceiver
import java.util.Calendar
import java.util.Date

object AlarmActions {

    fun addAlarm(
        mContext: Context,
        addedAlarm: AlarmEntity,
        addedTime: Calendar
    ) {
        val alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val bundle = Bundle().apply {
            putParcelable(ALARM_INTENT_DATA_KEY, addedAlarm)
            // Stored as epoch milliseconds before the past-time check below, so an alarm moved to
            // tomorrow still carries today's time here.
            putLong("addedTime", addedTime.time.time)
        }
        // notificationId is cut to Int; cancelAlarm must get this same value to find the
        // PendingIntent.
        val pendingIntent = createPendingIntent(mContext,addedAlarm.notificationId.toInt(),bundle)
        val now = Date()

        // A time already passed moves to the next day. With now at 08:00 and addedTime at 07:30
        // the difference is negative, so the alarm fires at 07:30 tomorrow.
        if (addedTime.time.time - now.time < 0)
            addedTime.add(Calendar.DATE,1)

        if (addedAlarm.hasRepeat == 0){
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, addedTime.time.time, pendingIntent)
        }

        /**
         * Repeat the alarm every five minutes
         */
        else
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, addedTime.time.time, 300000, pendingIntent)
    }

    fun cancelAlarm(
        mContext: Context,
        requestCode: Int
    ){
        val alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // No bundle is needed, because PendingIntent matching ignores extras and so finds the one
        // addAlarm registered.
        val pendingIntent = createPendingIntent(mContext,requestCode)
        alarmManager.cancel(pendingIntent)
    }

    /**
     * FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras. From
     * Android 12 a mutability flag is required.
     */
    private fun createPendingIntent(context: Context, requestCode:Int, bundle: Bundle? = null):PendingIntent{
        val myIntent = Intent(context, AlarmNotificationReceiver::class.java)
        if (bundle != null)
            myIntent.putExtra("bundle",bundle)
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            myIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun createNotification(addedAlarm: AlarmEntity, ctx: Context) {
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder: NotificationCompat.Builder = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannelId = createChannel(notificationManager)
            NotificationCompat.Builder(ctx, notificationChannelId)
        } else
            NotificationCompat.Builder(ctx)

        val alarmIntent = Intent(ctx, AlarmNotificationReceiver::class.java)
        // The action makes this PendingIntent distinct from the alarm one, even though both use
        // the same request code.
        alarmIntent.action = INTENT_FILTER_ALARM_NOTIFICATION_CLICK_EVENT

        val bundle = Bundle().apply {
            putParcelable(ALARM_INTENT_DATA_KEY,addedAlarm)
        }
        alarmIntent.putExtra("bundle",bundle)
        // One request code a notification, so each tap carries its own alarm.
        val notificationIntent = PendingIntent.getBroadcast(
            ctx,
            addedAlarm.notificationId.toInt(),
            alarmIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )

        notificationBuilder
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentTitle(addedAlarm.channelName)
            .setContentIntent(notificationIntent)
            .setContentText("${addedAlarm.alarmTime} : ${addedAlarm.title}")
        // The alarm's notificationId replaces any earlier notification for that alarm instead of
        // stacking a new one.
        notificationManager.notify(addedAlarm.notificationId.toInt(), notificationBuilder.build())

    }

    /**
     * Re-creating an existing channel id leaves its importance and other user-adjustable settings
     * unchanged.
     */
    private fun createChannel(notificationManager: NotificationManager): String {
        val channelId = "PowerAlarmNotifications"
        val channelName = "Nova Alarm Bildirimleri"
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        channel.description = "Nova ile istediğin radyo için alarm kur"
        channel.setShowBadge(true)
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.importance = NotificationManager.IMPORTANCE_HIGH
        channel.vibrationPattern = longArrayOf(500, 500)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(channel)

        return channelId
    }
}
