/*
 * Holds the alarm form's state (snooze, chosen channel, repeat settings and tag) and turns it into
 * rows through the database's alarm DAO. The screen must fill the channel list with setRadiosList
 * before addAlarmToDB, which maps selectedChannelIndex to a channel ID and name. It then formats
 * the time, inserts the row, reads it back and posts it on addedAlarmObservableStatus.
 */
package com.evmetor.ui.alarm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evmetor.base.BaseRepository
import com.evmetor.base.BaseViewModel
import com.evmetor.data.db.AppDatabase
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.utils.PostParams
import com.evmetor.utils.SessionManager
import com.evmetor.utils.SingleLiveEvent
import java.util.Calendar

class AlarmViewModel(
    private val repository: BaseRepository,
    private val sessionManager: SessionManager,
    private val postParams: PostParams,
    private val db: AppDatabase
) :
    BaseViewModel() {

    /**
     * Returns an AlarmViewModel whatever modelClass is asked for, so the cast is unchecked.
     */
    class Factory(
        private val repository: BaseRepository,
        private val sessionManager: SessionManager,
        private val postParams: PostParams,
        private val db: AppDatabase
    ) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AlarmViewModel(repository, sessionManager, postParams, db) as T
        }
    }

    var snoozeTime: Int = 0
    var snoozeIndex: Int = 0
    var snoozeText: String = ""

    var selectedChannelIndex: Int = 0
    var selectedChannelName: String = ""
    /**
     * -1 means no channel has been resolved yet.
     */
    var selectedChannelId: Int = -1

    var selectedRepeatDays: IntArray = intArrayOf()
    var alarmTag: String = "Alarm"

    var hasRepeat: Int = 0
    var repeatDaysCount: Int = 0
    var selectedRepeatDaysTxt: String = ""

    private val allRadioList: ArrayList<ModuleItemsForChannel> = arrayListOf()
    private val radiosList: ArrayList<ModuleItemsForChannel>
        get() = allRadioList

    /**
     * Replaces the existing list, so after a second call (a recreated screen) each channel is
     * there once.
     */
    fun setRadiosList(list: ArrayList<ModuleItemsForChannel>) = apply {
        allRadioList.clear()
        allRadioList.addAll(list)
    }

    /**
     * Stores the ID and name of the item at selectedChannelIndex, using -1 for a null ID. If the
     * index is past the end, both fields keep their earlier values, so with an empty list the ID
     * stays -1.
     */
    private fun getSelectedChannelID(): Int {
        radiosList.forEachIndexed { index, moduleItemsForChannel ->
            if (index == selectedChannelIndex) {
                selectedChannelId = moduleItemsForChannel.ID ?: -1
                selectedChannelName = moduleItemsForChannel.name.toString()
            }
        }
        return selectedChannelId
    }

    fun getRadiosListAsStringArray(): ArrayList<String> {
        return ArrayList<String>().apply {
            radiosList.forEach {
                add(it.name.toString())
            }
        }
    }

    val addedAlarmObservableStatus: SingleLiveEvent<HashMap<String, Any>> = createSingleLiveEvent()

    /**
     * Runs on ioScope and posts no result, unlike addAlarmToDB.
     */
    fun updateAlarmStatus(alarmID: Int, status: Int) {
        startAPIRequest(scope = ioScope) {
            db.alarmDao().updateAlarmStatus(alarmID, status)
        }
    }

    fun addAlarmToDB(time: Calendar) {

        // This call must come before the entity is built, because it also sets
        // selectedChannelName, which the entity uses.
        val alarmChannelId = getSelectedChannelID()

        val hour = time.get(Calendar.HOUR_OF_DAY)
        val minute = time.get(Calendar.MINUTE)

        // Pads the minute to two digits, so 0 gives "00", 7 gives "07" and 45 stays "45". The hour
        // is not padded, so 9:05 is written as "9:05".
        val minuteString =
            if (minute == 0) "00" else if (minute in 1..9) "0$minute" else minute.toString()

        val alarmTimeText = StringBuilder()
            .append(hour)
            .append(":")
            .append(minuteString)
            .toString()

        // These values are read on the calling thread before the request starts.
        val timeMillis = time.timeInMillis

        startAPIRequest(addedAlarmObservableStatus) {

            // The notificationId comes from the current time in milliseconds, taken when the
            // entity is built.
            val alarmEntity = AlarmEntity(
                status = 1,
                title = alarmTag,
                channelID = alarmChannelId,
                channelName = selectedChannelName,
                alarmTime = alarmTimeText,
                alarmMillisecond = timeMillis,
                hasRepeat = hasRepeat,
                repeatDays = selectedRepeatDaysTxt,
                repeatDaysCount = repeatDaysCount,
                snoozeTime = snoozeTime,
                notificationId = System.currentTimeMillis()
            )
            // The ID returned by the insert is used to read the stored row back, so the event
            // carries the row as it was saved.
            val newAlarmID = db.alarmDao().insert(alarmEntity)

            val newAlarmEntry = db.alarmDao().getAlarmByID(newAlarmID)

            addedAlarmObservableStatus.setValue(prepareStatusData(newAlarmEntry, Status.SUCCESS))
        }
    }

    /**
     * Returns the DAO's LiveData directly, so observers get whatever the DAO emits.
     */
    fun getAlarmList(): LiveData<List<AlarmEntity>> = db.alarmDao().getAlarmList()

    fun removeAlarmByID(itemId: Int) {
        startAPIRequest(scope = ioScope) {
            db.alarmDao().removeAlarmByID(itemId)
        }
    }

}
