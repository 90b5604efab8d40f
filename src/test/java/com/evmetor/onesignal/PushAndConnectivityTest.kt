/*
 * Checks the app's links to OneSignal, connectivity, Firebase Analytics and Adjust under
 * Robolectric. One notification test calls the notification service extension named in the
 * manifest, with proxies standing in for OneSignal's event and notification. Two others hand a
 * payload to OneSignal's lifecycle service as a tap would, then follow the activities that get
 * started. The connectivity test fires the shadow ConnectivityManager's registered callbacks and
 * counts channel-list requests at the stub, and the events test swaps FirebaseAnalytics and Adjust
 * for the recording shadows below.
 */
package com.evmetor.onesignal

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.evmetor.MainActivity
import com.evmetor.R
import com.evmetor.host.AppHost
import com.evmetor.sendEvent
import com.evmetor.stub.ApiStubServer
import com.evmetor.ui.splash.SplashActivity
import com.evmetor.ui.webview.WebViewActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import com.onesignal.notifications.internal.lifecycle.INotificationLifecycleService
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PushAndConnectivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own stub, started before
     * its body runs.
     */
    private val server: ApiStubServer = AppHost.startServer()

    @After
    fun stop() = server.stop()

    private fun startMain(): MainActivity {
        val splash = AppHost.launch<Activity>().get()
        // The launcher's activity is followed to the one it starts, which is expected to be
        // MainActivity.
        return AppHost.followNextActivity<Activity>(splash).get() as MainActivity
    }

    /** Hands a tapped notification to OneSignal as its notification-open entry point does. */
    private fun clickNotification(activity: Activity, additionalData: JSONObject?) = runBlocking {
        // "i" carries the notification id and "a" the additional data; custom is put in as a JSON
        // string, not as a nested object.
        val custom = JSONObject().put("i", "notification-1")
        additionalData?.let { custom.put("a", it) }
        val payload = JSONObject().put("custom", custom.toString()).put("alert", "Big news")
            .put("title", "Station One").put("androidNotificationId", 7)
        // runBlocking keeps the test waiting until notificationOpened returns.
        OneSignal.getService<INotificationLifecycleService>().notificationOpened(activity, JSONArray().put(payload))
    }

    @Test
    fun receivedNotificationGetsTheAppChannel() {
        val app = AppHost.application()
        // The extension class is the one the manifest names under OneSignal's meta-data key, built
        // through its no-arg constructor.
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val extension = Class.forName(meta.getString("com.onesignal.NotificationServiceExtension")!!)
            .getDeclaredConstructor().newInstance() as INotificationServiceExtension
        var extender: NotificationCompat.Extender? = null
        // This proxy answers every call with null and only keeps the extender passed to
        // setExtender.
        val notification = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(Class.forName("com.onesignal.notifications.IDisplayableMutableNotification"))) { _, method, args ->
            if (method.name == "setExtender") extender = args[0] as NotificationCompat.Extender
            null
        }
        // The event proxy returns the application as its context and the notification proxy as its
        // notification; every other call returns null.
        val event = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotificationReceivedEvent::class.java)) { _, method, _ ->
            when (method.name) {
                "getContext" -> app
                "getNotification" -> notification
                else -> null
            }
        } as INotificationReceivedEvent

        extension.onNotificationReceived(event)
        // Starting from a builder on the placeholder channel "unset" shows that the extender sets
        // the channel itself.
        val builder = extender!!.extend(NotificationCompat.Builder(app, "unset"))

        assertEquals("FenomenNotifications", builder.build().channelId)
        val manager = app.getSystemService(NotificationManager::class.java)
        // By now the channel must exist, with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("FenomenNotifications").importance)
    }

    @Test
    fun clickedNotificationShowsItsDialogAndOpensItsLink() {
        val main = startMain()
        // The button titles are keyed by the default locale's language, so the test uses the same
        // key whatever the locale.
        val lang = Locale.getDefault().language
        clickNotification(main, JSONObject().put("openURL", "https://www.station.example/news")
            .put("positiveButtonTitle_$lang", "Read").put("negativeButtonTitle_$lang", "Later"))

        // The app is in the foreground, so the click goes through the splash screen again.
        val splash = AppHost.followNextActivity<Activity>(main).get()
        assertTrue(splash is SplashActivity)
        val reopened = AppHost.followNextActivity<Activity>(splash).get()
        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        val texts = AppHost.visibleTexts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Station One", "Big news", "Read", "Later")))

        // Pressing the dialog through AppHost.press starts WebViewActivity from the reopened
        // activity, with the link in its "bundle" extra.
        AppHost.press(dialog as com.afollestad.materialdialogs.MaterialDialog)
        val web = shadowOf(reopened).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.station.example/news", web.getBundleExtra("bundle")!!.getString("openURL"))
    }

    @Test
    fun clickWithoutDataOpensTheAppWithoutDialog() {
        val main = startMain()
        clickNotification(main, null)
        val splash = AppHost.followNextActivity<Activity>(main).get()
        AppHost.followNextActivity<Activity>(splash)
        // Runs the app for 1 s with a condition that never holds, which gives any dialog time to
        // appear.
        AppHost.runUntil(1_000) { false }
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    @Test
    fun connectivityLossAndReturnReachTheHomeRefresh() {
        startMain()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val callbacks = shadowOf(connectivity).networkCallbacks
        // Counts the channel-list route requests made so far.
        val refreshes = { server.requests("v2/Route/get?url=/radyolar").size }
        // The start asks twice: Home's channel list and the media service's playlist refresh.
        assertTrue(AppHost.runUntil { refreshes() == 2 })
        val before = refreshes()

        // After the loss, the app runs for a second and must ask for nothing new.
        callbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        AppHost.runUntil(1_000) { false }
        assertEquals(before, refreshes())

        // Fired on the same network, which the shadow still reports as active.
        callbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        // Home refreshes again (and the media service reloads its playlist).
        assertTrue(AppHost.runUntil { refreshes() > before })
    }

    /** Keeps what the app hands to Firebase Analytics. */
    @Implements(FirebaseAnalytics::class)
    class LoggingAnalytics {
        @Implementation
        fun logEvent(name: String, params: Bundle?) {
            logged += name to params
        }

        companion object {
            /**
             * Lives in the companion object, so it outlives the shadow instance; nothing here
             * clears it.
             */
            val logged = mutableListOf<Pair<String, Bundle?>>()
        }
    }

    /** Keeps the events the app hands to Adjust. */
    @Implements(Adjust::class)
    class TrackingAdjust {
        companion object {
            val tracked = mutableListOf<AdjustEvent>()

            @JvmStatic
            @Implementation
            fun trackEvent(event: AdjustEvent) {
                tracked += event
            }
        }
    }

    @Test
    @Config(shadows = [LoggingAnalytics::class, TrackingAdjust::class])
    fun eventsGoToFirebaseAndAdjust() {
        val app: Context = AppHost.application()
        val play = Bundle().apply { putInt("item_id", 20); putString("content_type", "radio") }
        app.sendEvent("login", null)
        app.sendEvent("play", play)
        // Bundle has no equals of its own, so this check passes only when the same Bundle instance
        // reaches Firebase.
        assertEquals(listOf("login" to null, "play" to play), LoggingAnalytics.logged)
        // Adjust gets one token for each event name and the bundle's values as string partner
        // parameters, e.g. item_id 20 becomes "20"; login carries none.
        assertEquals(listOf("ADJUST_LOGIN_EVENT_TOKEN" to null,
            "ADJUST_CONTENT_EVENT_TOKEN" to mapOf("item_id" to "20", "content_type" to "radio")),
            TrackingAdjust.tracked.map { it.eventToken to it.partnerParameters })
    }
}
