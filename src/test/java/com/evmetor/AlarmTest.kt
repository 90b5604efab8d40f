/*
 * Drives the alarm feature under Robolectric against ApiStubServer. Alarms are added through the
 * add screen's dialogs, then listed, switched off and on, and swiped away, and after each step the
 * tests read what the shadow AlarmManager holds. Fired alarms are checked through the
 * notifications they post and the dialog their tap opens, both with MainActivity alive and with it
 * gone. A boot broadcast checks that only the alarms that are on are set again. Every test starts
 * with openAlarmList, and addAlarm works from the list screen that it returns.
 */
package com.evmetor

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.checkItem
import com.afollestad.materialdialogs.list.checkItems
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.host.AppHost
import com.evmetor.services.MediaActions
import com.evmetor.services.alarm.AlarmService
import com.evmetor.services.eventbus.EBMediaActionState
import com.evmetor.stub.ApiStubServer
import com.evmetor.ui.alarm.list.AlarmListActivity
import com.evmetor.ui.splash.SplashActivity
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AlarmTest {

    /**
     * Nullable, so stop does not throw when a test fails before the server starts.
     */
    private var server: ApiStubServer? = null
    private val app get() = AppHost.application()
    /**
     * A getter, so each read takes the shadow of the current application's AlarmManager.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * The latest dialog the app showed; each step expects it to be a MaterialDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog
    private fun dialogTexts() = AppHost.visibleTexts(dialog().window!!.decorView)

    /** Starts the app from its launcher and opens the alarm list with the toolbar's alarm button. */
    private fun openAlarmList(): Pair<ActivityController<Activity>, AlarmListActivity> {
        server = AppHost.startServer()
        val main = AppHost.followNextActivity<Activity>(AppHost.launch<Activity>().get())
        main.get().findViewById<View>(R.id.ac_main_toolbar_inner_btn_alarm).performClick()
        // followNextActivity picks up the activity the alarm button started, which is the list.
        return main to AppHost.followNextActivity<AlarmListActivity>(main.get()).get()
    }

    /** Adds an alarm on the add screen as a user would; days and snooze are list positions. */
    private fun addAlarm(list: Activity, hour: Int, minute: Int, radio: Int, title: String, days: IntArray? = null, snooze: Int? = null) {
        list.findViewById<View>(R.id.ac_alarm_list_toolbar_inner_btn_add_alarm).performClick()
        val add = AppHost.followNextActivity<Activity>(list).get()
        add.findViewById<TimePicker>(R.id.ac_alarm_add_select_time_picker).apply { this.hour = hour; this.minute = minute }
        add.findViewById<View>(R.id.ac_alarm_add_row_choose_radio).performClick()
        // Radio positions map to stations: 1 shows as Station Two and 2 as Station Three, as the
        // list assertions show.
        dialog().apply { checkItem(radio); AppHost.press(this) }
        // Day positions count from Monday at zero, so 0, 2 and 4 show as Mon,Wed,Fri.
        days?.let { add.findViewById<View>(R.id.ac_alarm_add_row_repat_days).performClick(); dialog().apply { checkItems(it); AppHost.press(this) } }
        add.findViewById<View>(R.id.ac_alarm_add_row_alarm_tag).performClick()
        dialog().apply { getInputField().setText(title); AppHost.press(this) }
        // Snooze position 1 gives a 10-minute snooze, as the notification test shows.
        snooze?.let { add.findViewById<View>(R.id.ac_alarm_add_snooze_switch).performClick(); dialog().apply { checkItem(it); AppHost.press(this) } }
        // The count is taken before saving, so the wait below knows a new alarm was scheduled.
        val before = alarms.scheduledAlarms.size
        add.findViewById<View>(R.id.ac_alarm_add_toolbar_inner_btn_add_alarm).performClick()
        // Waits for both the new alarm and the confirmation dialog; pressing that dialog finishes
        // the add screen.
        assertTrue(AppHost.runUntil { alarms.scheduledAlarms.size > before && dialog().isShowing })
        AppHost.press(dialog())
        assertTrue(add.isFinishing)
    }

    private fun rows(list: Activity) = list.findViewById<RecyclerView>(R.id.ac_alarm_list_recyclerview)
    /**
     * Finds a row by the AlarmEntity in its tag. It returns null when no row on screen has the
     * title, and also when more than one does.
     */
    private fun AlarmListActivity.row(title: String) =
        (0 until rows(this).childCount).map { rows(this).getChildAt(it) }.singleOrNull { title == (it.tag as AlarmEntity).title }

    @Test
    fun alarmsAreAddedListedSwitchedAndSwipedAway() {
        val (_, list) = openAlarmList()
        assertTrue(AppHost.runUntil { list.getString(R.string.label_no_alarms) in AppHost.visibleTexts(list) })

        addAlarm(list, 0, 0, radio = 1, title = "Gym", days = intArrayOf(0, 2, 4))
        addAlarm(list, 6, 30, radio = 2, title = "Work", snooze = 1)

        assertTrue(AppHost.runUntil { rows(list).childCount == 2 })
        val texts = AppHost.visibleTexts(list)
        // The list itself is the failure message, so a miss shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("0:00", "Station Two", "Mon,Wed,Fri", "6:30", "Station Three")))
        // 0:00 has passed today: the repeating alarm is set for tomorrow, every 5 minutes.
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); add(Calendar.DATE, 1) }
        // The repeating alarm is the one with a 300000 ms interval, that is 5 minutes; the one-off
        // Work alarm has interval 0.
        val gym = alarms.scheduledAlarms.single { it.interval == 300000L }
        // Compared in whole seconds, so the milliseconds of the current time do not matter.
        assertEquals(midnight.timeInMillis / 1000, gym.triggerAtTime / 1000)
        assertTrue(alarms.scheduledAlarms.all { it.triggerAtTime > System.currentTimeMillis() })

        // The swipe asks for confirmation before anything is removed.
        swipeLeft(rows(list), list.row("Gym")!!)
        assertTrue(list.getString(R.string.txt_confirm_delete_alarm) in dialogTexts())
        AppHost.press(dialog())
        assertTrue(AppHost.runUntil { rows(list).childCount == 1 })
        // Removing Gym cancels its alarm, leaving only Work's, with interval 0.
        assertEquals(listOf(0L), alarms.scheduledAlarms.map { it.interval })
        assertEquals(null, list.row("Gym"))

        val switch = list.row("Work")!!.findViewById<CompoundButton>(R.id.item_row_switch_alarm_status)
        // Switching off cancels the alarm at once and switching on sets it again, with no wait
        // needed in between.
        switch.performClick()
        assertEquals(0, alarms.scheduledAlarms.size)
        switch.performClick()
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    private fun swipeLeft(rv: RecyclerView, row: View) {
        // The vertical middle of the row, so every event lands on it.
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // Every event shares the same down time, so together they form one gesture.
        fun ev(action: Int, x: Float) = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0)
        rv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, rv.width - 10f))
        // Moves in steps from near the right edge to near the left, far enough for ItemTouchHelper
        // to count it as a left swipe.
        for (x in listOf(rv.width - 60f, rv.width / 2f, 10f)) rv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x))
        rv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10f))
        // One second of looper time lets the swipe finish and onSwiped run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Collects media events once the test registers with the app's event bus.
     */
    private val actions = mutableListOf<EBMediaActionState>()

    @Subscribe
    fun onMediaAction(event: EBMediaActionState) {
        actions += event
    }

    @Test
    fun firedAlarmNotifiesAndItsTapOffersSnoozeAndPlay() {
        val (main, list) = openAlarmList()
        addAlarm(list, 6, 30, radio = 2, title = "Work", snooze = 1)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The media service's own notification may be there too.
        fun alarmNotifications() = notifications.allNotifications.filter { it.channelId == "PowerAlarmNotifications" }

        // The alarm manager fires; the tap on the notification brings the living MainActivity forward.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        assertTrue(AppHost.runUntil { alarmNotifications().isNotEmpty() })
        // Exactly one alarm notification after one firing.
        val posted = alarmNotifications().single()
        assertEquals("Station Three", posted.extras.getString(Notification.EXTRA_TITLE))
        // The text joins the alarm time and the title with a colon.
        assertEquals("6:30 : Work", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        posted.contentIntent.send()
        var tap: Intent? = null
        assertTrue(AppHost.runUntil { shadowOf(app).nextStartedActivity?.also { tap = it } != null })
        assertEquals(MainActivity::class.java.name, tap!!.component!!.className)
        // REORDER_TO_FRONT brings the living MainActivity forward instead of making a new one.
        assertTrue(tap!!.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
        // Robolectric does not deliver the started intent, so it is handed to the living activity
        // here.
        main.newIntent(tap)
        // The dialog shows the station, time and title with Play and Snooze, and opening it clears
        // the alarm notification.
        assertEquals(listOf("Station Three", "6:30 : Work", "Play", "Snooze"), dialogTexts())
        assertEquals(emptyList<Notification>(), alarmNotifications())

        // Snooze: the alarm is set again 10 minutes from now.
        val from = System.currentTimeMillis() + 10 * 60_000
        // Snooze is the negative button.
        AppHost.press(dialog(), WhichButton.NEGATIVE)
        // The window runs from 10 minutes past the time before the press to 10 minutes past now,
        // so it must hold the snoozed alarm.
        val snoozed = alarms.scheduledAlarms.single { it.triggerAtTime in from..System.currentTimeMillis() + 10 * 60_000 }

        // Fired again with MainActivity gone, the tap goes through SplashActivity; Play hands the
        // alarm's channel to the player and switches the one-off alarm off.
        alarms.fireAlarm(snoozed)
        assertTrue(AppHost.runUntil { alarmNotifications().isNotEmpty() })
        // MainActivity is taken through pause and stop to destroy, so it is gone before the next
        // tap.
        main.pause().stop().destroy()
        (app as FenomenApplication).eventBus.register(this)
        alarmNotifications().single().contentIntent.send()
        assertTrue(AppHost.runUntil { shadowOf(app).nextStartedActivity?.also { tap = it } != null })
        assertEquals(SplashActivity::class.java.name, tap!!.component!!.className)
        // Splash is built with the tapped intent and followed into the activity it starts.
        AppHost.followNextActivity<Activity>(Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get())
        assertTrue(AppHost.runUntil { dialog().isShowing && "Play" in dialogTexts() })
        AppHost.press(dialog())
        // Play posts exactly one PLAY event carrying channel 2.
        assertEquals(listOf(EBMediaActionState(MediaActions.PLAY, 2)), actions)
        // After Play, the one-off Work alarm shows as switched off in the list.
        assertTrue(AppHost.runUntil { list.row("Work")?.findViewById<CompoundButton>(R.id.item_row_switch_alarm_status)?.isChecked == false })
    }

    @Test
    fun eachFiredAlarmsNotificationOpensItsOwnAlarm() {
        val (main, list) = openAlarmList()
        addAlarm(list, 6, 30, radio = 2, title = "Work")
        // Taken before Gym is added, so Gym can be told apart from it by identity.
        val work = alarms.scheduledAlarms.single()
        addAlarm(list, 7, 15, radio = 1, title = "Gym")
        val gym = alarms.scheduledAlarms.single { it !== work }
        alarms.fireAlarm(work)
        alarms.fireAlarm(gym)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Each firing posts its own notification.
        assertTrue(AppHost.runUntil { notifications.allNotifications.count { it.channelId == "PowerAlarmNotifications" } == 2 })

        // The older notification is tapped.
        notifications.allNotifications.single { it.extras.getString(Notification.EXTRA_TITLE) == "Station Three" }.contentIntent.send()
        var tap: Intent? = null
        assertTrue(AppHost.runUntil { shadowOf(app).nextStartedActivity?.also { tap = it } != null })
        // The dialog opens the alarm whose notification was tapped, Work, not the newer Gym.
        main.newIntent(tap)
        assertEquals(listOf("Station Three", "6:30 : Work"), dialogTexts().take(2))
    }

    @Test
    fun afterARestartTheAlarmsThatAreOnAreSetAgain() {
        val (_, list) = openAlarmList()
        addAlarm(list, 0, 0, radio = 1, title = "Gym", days = intArrayOf(0, 2, 4))
        addAlarm(list, 6, 30, radio = 2, title = "Work")
        assertTrue(AppHost.runUntil { rows(list).childCount == 2 })
        // Work is switched off before the restart, which sets its status to 0.
        list.row("Work")!!.findViewById<CompoundButton>(R.id.item_row_switch_alarm_status).performClick()
        assertTrue(AppHost.runUntil { (list.row("Work")!!.tag as AlarmEntity).status == 0 })
        // Only Gym is scheduled now.
        val gym = alarms.scheduledAlarms.single()

        // A restart drops every alarm; then the system's BOOT_COMPLETED makes the receiver start AlarmService.
        app.getSystemService(AlarmManager::class.java).cancelAll()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        var started: Intent? = null
        assertTrue(AppHost.runUntil {
            // Drains the started services until AlarmService's start appears, skipping any other
            // service started meanwhile.
            started = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == AlarmService::class.java.name }
            started != null
        })
        // Robolectric does not run the service on its own, so it is created and started here.
        Robolectric.buildService(AlarmService::class.java, started).create().startCommand(0, 1)
        assertTrue(AppHost.runUntil { alarms.scheduledAlarms.isNotEmpty() })
        val again = alarms.scheduledAlarms.single()
        // Gym comes back at the same second with the same 5-minute interval, and Work, switched
        // off, does not come back.
        assertEquals(gym.triggerAtTime / 1000 to 300000L, again.triggerAtTime / 1000 to again.interval)
    }
}
