/*
 * Stand-in for the Android device that hosts the app: under Robolectric it starts the app as the
 * launcher would (FenomenApplication, then the launcher activity), follows the activities the app
 * starts, runs the main looper while the app waits on its stand-in API server, and reads what the
 * screen shows. The start command (AppStart) and the tests go through it.
 */
package com.evmetor.host

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.evmetor.data.db.AppDatabase
import com.evmetor.data.network.FenomenApi
import com.evmetor.stub.ApiStubServer
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

object AppHost {

    /** Starts the stand-in API server on a free port and points the app's API_URL setting at it. */
    fun startServer(): ApiStubServer =
        ApiStubServer.start(0).also { System.setProperty(FenomenApi.API_URL_SETTING, it.baseUrl()) }

    /** Off for tests of screens alone: the app's bindService calls then get no service. */
    var bindServices = true

    /**
     * Creates the application as a device would, with the device's Android ID set first, and
     * the app's services bound for real (a media session service is MediaSessionHost). Test
     * classes run with @LazyApplication(LazyLoad.ON), so that nothing creates it earlier.
     */
    fun application(): Application {
        System.setProperty("robolectric.bindRealServices", bindServices.toString())
        if (Settings.Secure.getString(null, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device-1")
            // Each test is a fresh process, whose static singletons the JVM would otherwise keep.
            for ((owner, field) in listOf(EventBus::class.java to "defaultInstance", AppDatabase::class.java to "instance")) {
                owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
            }
        }
        return RuntimeEnvironment.getApplication()
    }

    /** The app's launcher activity, built with the launcher's intent and brought to the screen. */
    fun <T : Activity> launch(): ActivityController<T> {
        val app = application()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(launcher, intent).setup()
    }

    /**
     * Lets the app bind its own [service] as Android would: the service is created, and a
     * bindService for it gets the binder that its onBind returns.
     */
    fun <T : Service> offerService(service: Class<T>): ServiceController<T> {
        val app = application()
        val intent = Intent(app, service)
        val controller = Robolectric.buildService(service, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, service), controller.get().onBind(intent))
        return controller
    }

    /**
     * Runs the main looper until [done] holds, waiting for background work such as API calls. With
     * [stepMs], the device's clock also moves on by that much each round, so that timers and the
     * media player's own thread go on.
     */
    fun runUntil(timeoutMs: Long = 20_000, stepMs: Long = 0, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).run { if (stepMs > 0) idleFor(Duration.ofMillis(stepMs)) else idle() }
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Waits for [from] to start an activity, then builds that activity with its intent. */
    fun <T : Activity> followNextActivity(from: Activity): ActivityController<T> {
        var next: Intent? = null
        check(runUntil { shadowOf(from).nextStartedActivity?.also { next = it } != null }) {
            "${from.javaClass.simpleName} started no activity"
        }
        @Suppress("UNCHECKED_CAST")
        val clazz = Class.forName(next!!.component!!.className) as Class<T>
        return Robolectric.buildActivity(clazz, next).setup()
    }

    /** The texts a person would see on [activity]'s screen, in layout order. */
    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Presses a dialog button. The app's button listeners clear the dialog's listener lists while
     * they run (AlertMessage.clear). Android's ArrayList iterator stops at the size it started with,
     * the JVM's throws, so the lists are made to iterate as on a device first.
     */
    fun press(dialog: MaterialDialog, which: WhichButton = WhichButton.POSITIVE) {
        for (name in listOf("positiveListeners", "negativeListeners")) MaterialDialog::class.java.getDeclaredField(name)
            .apply { isAccessible = true; set(dialog, CopyOnWriteArrayList(get(dialog) as List<*>)) }
        dialog.getActionButton(which).performClick()
    }
}
