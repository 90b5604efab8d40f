/*
 * The start command on the Robolectric host (see README): starts the stand-in API server, starts
 * the app from its launcher as Android would, follows the splash screen to MainActivity and prints
 * what each screen shows. Run it with: mvn -B test -Dtest=AppStart
 */
package com.evmetor.host

import android.app.Activity
import com.evmetor.stub.ApiStubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AppStart {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppHost.startServer()
            println("Stand-in API server: ${server.baseUrl()}")
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun start() {
        val splash = AppHost.launch<Activity>().get()
        println("== ${splash.javaClass.simpleName}: ${AppHost.visibleTexts(splash)}")
        val main = AppHost.followNextActivity<Activity>(splash).get()
        AppHost.runUntil(3_000) { false }
        println("== ${main.javaClass.simpleName}: ${AppHost.visibleTexts(main)}")
    }
}
