/*
 * Broadcast receiver that chooses its work from the intent's action. After boot it starts
 * AlarmService, on a notification click it opens the app, and any other broadcast is treated as a
 * fired alarm and shown as a notification. Each path reads the "bundle" extra from the incoming
 * intent and forwards it or its AlarmEntity. Exceptions from these paths are caught and only
 * logged.
 */
package com.evmetor.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evmetor.FenomenApplication
import com.evmetor.FenomenApplicationState
import com.evmetor.MainActivity
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.services.alarm.AlarmService
import com.evmetor.ui.splash.SplashActivity
import com.evmetor.utils.ALARM_INTENT_DATA_KEY
import com.evmetor.utils.AlarmActions
import com.evmetor.utils.INTENT_FILTER_ALARM_NOTIFICATION_CLICK_EVENT
import com.evmetor.utils.debug

class AlarmNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context means nothing is done.
        context?.let { safeContext ->
            try {
                // The action comparison is case-sensitive and null-safe, so an intent without an
                // action falls through to the alarm-notification branch.
                if (intent?.action.equals(Intent.ACTION_BOOT_COMPLETED,ignoreCase = false)) {
                    startAlarmService(safeContext, intent)
                } else if (intent?.action.equals(INTENT_FILTER_ALARM_NOTIFICATION_CLICK_EVENT,false)) {
                    handleAlarmNotificationClickEvent(safeContext, intent)
                } else {
                    createAlarmNotification(safeContext, intent)
                }
            } catch (e: Exception) {
                debug("e:$e")
            }
        }
    }

    private fun createAlarmNotification(ctx: Context, intent: Intent?) {
        val bundle = intent?.getBundleExtra("bundle")
        // A missing bundle or a missing AlarmEntity means no notification is created.
        if (bundle != null) {
            val alarmData = bundle.getParcelable<AlarmEntity?>(ALARM_INTENT_DATA_KEY)
            if (alarmData != null) {
                AlarmActions.createNotification(alarmData, ctx)
            }
        }
    }

    private fun startAlarmService(ctx: Context, intent: Intent?) {
        val serviceIntent = Intent(ctx, AlarmService::class.java)
        // The whole bundle and its addedTime value, which defaults to 0, are forwarded to
        // AlarmService.
        serviceIntent.putExtra("bundle", intent?.getBundleExtra("bundle"))
        serviceIntent.putExtra("addedTime", intent?.getBundleExtra("bundle")?.getLong("addedTime", 0))
        ctx.startService(serviceIntent)
    }

    private fun handleAlarmNotificationClickEvent(context: Context, intent: Intent?) {
        (context.applicationContext as? FenomenApplication)?.apply {
            val activityIntent =
                when (mainALC?.mainActivityState == FenomenApplicationState.CREATED) {
                    true -> {

                        Intent(context, MainActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                    false -> {

                        Intent(context, SplashActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        }
                    }
                }
            val bundle = intent?.getBundleExtra("bundle") ?: kotlin.run { null }
            // The alarm bundle, which may be null, goes with whichever activity is started.
            activityIntent.putExtra("bundle", bundle)
            context.startActivity(activityIntent)
        }
    }
}
