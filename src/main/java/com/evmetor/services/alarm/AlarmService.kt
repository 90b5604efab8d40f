package com.evmetor.services.alarm

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.evmetor.data.db.AppDatabase
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.utils.ALARM_INTENT_DATA_KEY
import com.evmetor.utils.AlarmActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

class AlarmService : Service (){
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val bundle = intent?.getBundleExtra("bundle")
        val timeInMillis = intent?.getLongExtra("addedTime",0L)
        // An intent without an alarm (a boot) sets every stored alarm that is on again.
        bundle?.getParcelable<AlarmEntity>(ALARM_INTENT_DATA_KEY)?.let {
            val calendar = Calendar.getInstance()
            // Never null here, because the intent exists; a missing addedTime reads as 0.
            calendar.timeInMillis = timeInMillis!!
            AlarmActions.addAlarm(applicationContext,addedAlarm = it, addedTime=calendar)
        } ?: addStoredAlarms()
        // The service is not restarted if killed.
        return START_NOT_STICKY
    }

    /**
     * Each alarm that is on is set today at its alarmTime ("7:05"), as the add screen sets it;
     * addAlarm moves a time already past a day ahead.
     */
    private fun addStoredAlarms() = CoroutineScope(Dispatchers.IO).launch {
        AppDatabase(applicationContext).alarmDao().getAlarmsByStatus(1).forEach { alarm ->
            val (hour, minute) = alarm.alarmTime.split(":").map { it.toInt() }
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
            }
            AlarmActions.addAlarm(applicationContext, addedAlarm = alarm, addedTime = calendar)
        }
    }
}
