/*
 * Launches the app from its launcher against an ApiStubServer. With the stub up, the splash screen
 * hands over to MainActivity built from the feed, and the feed request carries the client and the
 * device id. With the stub stopped, the splash screen shows a dialog that offers to try again.
 */
package com.evmetor

import android.app.Activity
import com.evmetor.host.AppHost
import com.evmetor.stub.ApiStubServer
import com.evmetor.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartTest {

    /**
     * Nullable, so stop() does nothing when a test never set it.
     */
    private var server: ApiStubServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun launcherOpensMainActivityBuiltFromTheFeed() {
        server = AppHost.startServer()
        val splash = AppHost.launch<Activity>().get()
        assertTrue(splash is SplashActivity)

        val main = AppHost.followNextActivity<Activity>(splash).get()

        assertTrue(main is MainActivity)
        val texts = AppHost.visibleTexts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("Categories", "News", "Website", "Station One")))
        // single() also checks that the launch asked for the feed exactly once.
        val feed = server!!.requests("v2/Feed/init").single()
        assertEquals("android", feed["client"])
        assertEquals("robolectric-device-1", feed["deviceID"])
    }

    @Test
    fun splashOffersTryAgainWhenTheServerIsDown() {
        // The stub is started and stopped at once, so the app's requests find nothing listening.
        server = AppHost.startServer().also { it.stop() }
        val splash = AppHost.launch<Activity>().get()

        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialogTexts = AppHost.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(dialogTexts.toString(), splash.getString(R.string.txt_try_again) in dialogTexts)
    }
}
