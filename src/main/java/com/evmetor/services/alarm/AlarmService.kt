package com.evmetor.services.alarm

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.utils.AlarmActions
import java.util.Calendar

class AlarmService : Service (){
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val bundle = intent?.getBundleExtra("bundle")
        val timeInMillis = intent?.getLongExtra("addedTime",0L)
        // Nothing is scheduled if the intent, its bundle or alarmData is missing.
        bundle?.getParcelable<AlarmEntity>("alarmData")?.let {
            val calendar = Calendar.getInstance()
            // Never null here, because the intent exists; a missing addedTime reads as 0.
            calendar.timeInMillis = timeInMillis!!
            AlarmActions.addAlarm(applicationContext,addedAlarm = it, addedTime=calendar)
        }
        // The service is not restarted if killed.
        return START_NOT_STICKY
    }
}
