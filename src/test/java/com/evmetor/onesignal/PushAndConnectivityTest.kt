package com.evmetor.onesignal

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.core.app.NotificationCompat
import com.evmetor.MainActivity
import com.evmetor.R
import com.evmetor.host.AppHost
import com.evmetor.sendEvent
import com.evmetor.stub.ApiStubServer
import com.evmetor.ui.splash.SplashActivity
import com.evmetor.ui.webview.WebViewActivity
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
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PushAndConnectivityTest {

    private val server: ApiStubServer = AppHost.startServer()

    @After
    fun stop() = server.stop()

    private fun startMain(): MainActivity {
        val splash = AppHost.launch<Activity>().get()
        return AppHost.followNextActivity<Activity>(splash).get() as MainActivity
    }

    /** Hands a tapped notification to OneSignal as its notification-open entry point does. */
    private fun clickNotification(activity: Activity, additionalData: JSONObject?) = runBlocking {
        val custom = JSONObject().put("i", "notification-1")
        additionalData?.let { custom.put("a", it) }
        val payload = JSONObject().put("custom", custom.toString()).put("alert", "Big news")
            .put("title", "Station One").put("androidNotificationId", 7)
        OneSignal.getService<INotificationLifecycleService>().notificationOpened(activity, JSONArray().put(payload))
    }

    @Test
    fun receivedNotificationGetsTheAppChannel() {
        val app = AppHost.application()
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val extension = Class.forName(meta.getString("com.onesignal.NotificationServiceExtension")!!)
            .getDeclaredConstructor().newInstance() as INotificationServiceExtension
        var extender: NotificationCompat.Extender? = null
        val notification = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(Class.forName("com.onesignal.notifications.IDisplayableMutableNotification"))) { _, method, args ->
            if (method.name == "setExtender") extender = args[0] as NotificationCompat.Extender
            null
        }
        val event = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotificationReceivedEvent::class.java)) { _, method, _ ->
            when (method.name) {
                "getContext" -> app
                "getNotification" -> notification
                else -> null
            }
        } as INotificationReceivedEvent

        extension.onNotificationReceived(event)
        val builder = extender!!.extend(NotificationCompat.Builder(app, "unset"))

        assertEquals("FenomenNotifications", builder.build().channelId)
        val manager = app.getSystemService(NotificationManager::class.java)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("FenomenNotifications").importance)
    }

    @Test
    fun clickedNotificationShowsItsDialogAndOpensItsLink() {
        val main = startMain()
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
        AppHost.runUntil(1_000) { false }
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    @Test
    fun connectivityLossAndReturnReachTheHomeRefresh() {
        startMain()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val callbacks = shadowOf(connectivity).networkCallbacks
        val refreshes = { server.requests("v2/Route/get?url=/radyolar").size }
        AppHost.runUntil { refreshes() > 0 }
        val before = refreshes()

        callbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        AppHost.runUntil(1_000) { false }
        assertEquals(before, refreshes())

        callbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        // Home refreshes again (and the media service reloads its playlist).
        assertTrue(AppHost.runUntil { refreshes() > before })
    }

    @Test
    fun eventsGoToAnalyticsWithoutBreakingTheApp() {
        val app: Context = AppHost.application()
        app.sendEvent("login", null)
        app.sendEvent("play", android.os.Bundle().apply { putInt("item_id", 20); putString("content_type", "radio") })
    }
}
