/*
 * Checks the main shell from the launcher: the menu tabs and back navigation, the home carousel
 * that switches the site, the timed refresh of the radio list, and the home ad that play opens.
 * start() copies the server's default data, lets a test edit it, serves it from a fresh server on
 * a free port, and points the app's API URL setting at it. It then waits for the first radio-list
 * request. A WebView shadow keeps the POST body the ad view sends, and an event-bus subscriber
 * records each play request the screen emits.
 */
package com.evmetor

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evmetor.data.network.FenomenApi
import com.evmetor.host.AppHost
import com.evmetor.services.MediaActions
import com.evmetor.services.PlayerType
import com.evmetor.services.eventbus.EBMediaActionState
import com.evmetor.services.eventbus.EBMediaUIState
import com.evmetor.stub.ApiStubServer
import com.evmetor.ui.alarm.list.AlarmListActivity
import com.evmetor.ui.home.HomeFragment
import com.evmetor.ui.router.RouterController
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.time.Duration
import kotlin.math.abs

/** Jobs 2-4: the main shell, the home tab's radio carousel and the home ad, from the launcher. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = [MainHomeTest.PostRecordingWebView::class])
class MainHomeTest {

    /** Robolectric's WebView drops postUrl; a device would send the POST. This keeps it. */
    @Implements(WebView::class)
    class PostRecordingWebView : ShadowWebView() {
        /**
         * The last POST, as its URL and its body split on & into a set, so field order doesn't
         * matter; null until a POST is made.
         */
        var posted: Pair<String, Set<String>>? = null

        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            // The pairs are kept as sent, not URL-decoded; the bytes are read with the platform
            // charset.
            posted = url to String(postData).split("&").toSet()
        }
    }

    class PlayRequests {
        /**
         * One entry per PLAY event, in arrival order; an entry may be null.
         */
        val indexes = ArrayList<Int?>()

        @Subscribe
        fun heard(e: EBMediaActionState) {
            // Every other action, PAUSE included, is ignored.
            if (e.state == MediaActions.PLAY) indexes += e.playingIndex
        }
    }

    /**
     * Nullable so that stop() still runs if a test fails before a server was made.
     */
    private var server: ApiStubServer? = null

    // The media service, which refreshes the same radio list, is left out: these tests count
    // the home screen's own refreshes.
    @Before
    fun withoutServices() {
        AppHost.bindServices = false
    }

    @After
    fun stop() {
        server?.stop()
        // The flag lives on AppHost, not on this instance, so it is put back after each test.
        AppHost.bindServices = true
    }

    /**
     * The radio-list route; every refresh count in these tests is a count of requests to it.
     */
    private val radyolar = "v2/Route/get?url=/radyolar"

    /** Starts the stand-in (its data changed by [edit]) and the app from its launcher, up to the first refresh. */
    private fun start(edit: (JsonObject) -> Unit = {}): ActivityController<MainActivity> {
        // The default data is re-read from its file on each start, so one test's edits never reach
        // another.
        val data = JsonParser.parseString(File(ApiStubServer.DEFAULT_DATA).readText()).asJsonObject.also(edit)
        // A new temp file for each start, deleted when the JVM exits.
        val file = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        // Port 0 picks a free port; the app takes its API URL from this system property, so it is
        // set before the launch below.
        server = ApiStubServer.start(0, file.toPath()).also { System.setProperty(FenomenApi.API_URL_SETTING, it.baseUrl()) }
        val splash = AppHost.launch<Activity>().get()
        val main = AppHost.followNextActivity<MainActivity>(splash)
        // The state every test builds on: exactly one radio-list request, and the first channel
        // shown.
        assertTrue(AppHost.runUntil { server!!.requests(radyolar).size == 1 && "Station One" in AppHost.visibleTexts(main.get()) })
        return main
    }

    private fun texts(a: Activity) = AppHost.visibleTexts(a)

    private fun click(a: Activity, text: String) {
        var v: View = findText(a.window.decorView, text)!!
        // Climbs to the first view with a click listener.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // Gives queued work a turn; the condition itself waits for nothing.
        AppHost.runUntil { true }
    }

    private fun findText(v: View, text: String): View? = when {
        // A hidden view ends the search in its subtree, so a matching text under a hidden parent
        // is never found.
        !v.isShown -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> v.children.firstNotNullOfOrNull { findText(it, text) }
        else -> null
    }

    /**
     * single() fails unless exactly one fragment is attached, so this also asserts one screen at a
     * time.
     */
    private fun shown(a: MainActivity): Fragment = a.supportFragmentManager.fragments.single { !it.isDetached }

    /**
     * Each screen's arguments nest a bundle named bundle that holds its route and title.
     */
    private fun routeOf(f: Fragment) = f.arguments!!.getBundle("bundle")!!.let { it.getString("serviceUrl") to it.getString("pageTitle") }

    private fun visible(a: Activity, id: Int) = a.findViewById<View>(id).isShown

    private fun bgColour(a: Activity) = (a.findViewById<View>(R.id.ac_main_bg_color).background as ColorDrawable).color

    /**
     * 0 when no site has been stored.
     */
    private fun site(a: Activity) = a.getSharedPreferences(a.packageName, 0).getInt("siteID", 0)

    companion object {
        /** Taps the carousel's nearest item of [name] and lets the carousel settle on it. */
        fun turnTo(a: Activity, name: String) {
            val list = a.findViewById<RecyclerView>(R.id.fr_vp_radios_list)
            // indexOf gives -1 for an unknown name; no position matches it, so minBy throws.
            val real = listOf("Station One", "Station Two", "Station Three").indexOf(name)
            // The adapter repeats the three channels, so position mod 3 gives the channel. The
            // child whose centre is nearest the list's centre is tapped: left + right - width is
            // twice that offset. E.g. in a list 1080 wide, a child from 400 to 700 gives 20, so it
            // is 10 off centre.
            list.children.filter { list.getChildAdapterPosition(it) % 3 == real }
                .minBy { abs(it.left + it.right - list.width) }.performClick()
            assertTrue(AppHost.runUntil {
                // The clock moves 20 ms per check so the smooth scroll can advance and come to
                // rest.
                ShadowSystemClock.advanceBy(Duration.ofMillis(20))
                list.scrollState == RecyclerView.SCROLL_STATE_IDLE && name in AppHost.visibleTexts(a)
            })
            AppHost.runUntil { true }
        }
    }

    /**
     * Runs the main looper through that many seconds of fake time, firing the delayed tasks that
     * fall in it.
     */
    private fun elapse(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * null when the container is empty; a child that isn't a WebView fails the cast.
     */
    private fun adView(a: Activity): WebView? =
        a.findViewById<ViewGroup>(R.id.fr_playing_song_image_advertisement_container).children.singleOrNull() as WebView?

    @Test
    fun menuTabsBackLogoAlarmAndRecreate() {
        val controller = start()
        // Recreated at once, to check that the shell rebuilds its menu and home screen.
        controller.recreate()
        val main = controller.get()
        assertTrue(AppHost.runUntil { texts(main).containsAll(listOf("Sign in", "Categories", "News", "Website", "Station One")) })
        assertTrue(shown(main) is HomeFragment)

        click(main, "News")
        assertEquals("v2/Route/get?url=/haberler" to "News", routeOf(shown(main)))
        // A pushed screen replaces the menu button with a back button.
        assertTrue(visible(main, R.id.toolbar_btn_back) && !visible(main, R.id.ac_main_menu))
        assertTrue(AppHost.runUntil { findText(main.window.decorView, "News one") != null })
        click(main, "News one")
        assertEquals("v2/Route/get?url=/haberler/301", routeOf(shown(main)).first)

        // Back pops the article to the list; a second back from the list moves the task to the
        // back rather than showing home.
        main.onBackPressed()
        assertEquals("v2/Route/get?url=/haberler", routeOf(shown(main)).first)
        main.onBackPressed()
        assertTrue(shadowOf(main).isTaskMovedToBack)

        // The logo returns to the home screen and brings back the menu button.
        main.findViewById<View>(R.id.ac_main_toolbar_inner_logo).performClick()
        AppHost.runUntil { true }
        assertTrue(shown(main) is HomeFragment)
        assertTrue(visible(main, R.id.ac_main_menu) && !visible(main, R.id.toolbar_btn_back))

        click(main, "Website")
        val website = shown(main).arguments!!.getBundle("bundle")!!
        assertEquals("https://www.station-one.example/", website.getString("serviceUrl"))
        // The website entry is marked as an outside link.
        assertTrue(website.getBoolean("isExternalLink"))

        main.findViewById<View>(R.id.ac_main_toolbar_inner_btn_alarm).performClick()
        val alarms = shadowOf(main).nextStartedActivity
        assertEquals(AlarmListActivity::class.java.name, alarms.component!!.className)
        // The alarm screen receives all channels as one string, the second channel included.
        assertTrue(alarms.getBundleExtra("bundle")!!.getString("radios_list_key")!!.contains("Station Two"))
    }

    @Test
    fun pushedScreenSurvivesRecreate() {
        val controller = start()
        click(controller.get(), "News")
        assertTrue(AppHost.runUntil { findText(controller.get().window.decorView, "News one") != null })
        click(controller.get(), "News one")
        // Recreated while the article is pushed on top of the list.
        controller.recreate()
        val main = controller.get()
        assertEquals("v2/Route/get?url=/haberler/301", routeOf(shown(main)).first)
        assertTrue(AppHost.runUntil { texts(main) == listOf("News one", "News one") })
        // The recreated activity set the radios again: each channel once.
        assertEquals(3, ViewModelProvider(main)[MainActivityViewModel::class.java].getRadiosList().size)
        main.onBackPressed()
        assertTrue(AppHost.runUntil { findText(main.window.decorView, "News one") != null })
        assertEquals("v2/Route/get?url=/haberler" to "News", routeOf(shown(main)))
        // The list asks for its page again. Its answer is awaited, so that it can't reach the
        // next test once the server has stopped.
        assertTrue(AppHost.runUntil {
            server!!.requests("v2/Route/get?url=/haberler").size == 2 && main.findViewById<View>(R.id.progress_bar_wrapper)?.isShown == false
        })
        main.onBackPressed()
        // Back from the list again moves the task to the back.
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }

    @Test
    fun carouselTurnSwitchesSiteColourMenuAndShare() {
        val main = start().get()
        assertTrue(texts(main).containsAll(listOf("Station One", "Demo Singer feat. Sample Duo")))
        // The background takes the first channel's colour.
        assertEquals(0xFFE30613.toInt(), bgColour(main))

        turnTo(main, "Station Two")
        // Turning to Station Two stores site 40 and switches the colour, menu and song.
        assertEquals(40, site(main))
        assertEquals(0xFF1E88E5.toInt(), bgColour(main))
        assertTrue(texts(main).containsAll(listOf("Discover", "Stories", "Shows", "FM", "Club", "Test Orchestra")))

        main.findViewById<View>(R.id.fr_btn_share).performClick()
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The share text names the song, the channel, the artist and the channel's site.
        assertEquals("I'm listening to Quiet Streets: Station Two - Test Orchestra https://www.station-two.example",
            share.getStringExtra(Intent.EXTRA_TEXT))

        click(main, "Website")
        // The Website tab follows the current site.
        assertEquals("https://www.station-two.example/", routeOf(shown(main)).first)
        main.findViewById<View>(R.id.ac_main_toolbar_inner_logo).performClick()
        AppHost.runUntil { true }

        turnTo(main, "Station One")
        // Turning back restores site 20 and its menu.
        assertEquals(20, site(main))
        assertTrue(texts(main).containsAll(listOf("Categories", "News")))
    }

    @Test
    fun radiosRefreshAfterSmallestRemainingSecondsAndOnReconnect() {
        val main = start().get()
        // The refresh on resume moved every channel to its second song: 35, 30 and 25 s remain.
        assertTrue(AppHost.runUntil { "Demo Singer feat. Sample Duo" in texts(main) })
        // 25 s is the smallest time remaining, so the timer fires the second request here.
        elapse(25)
        assertTrue(AppHost.runUntil { server!!.requests(radyolar).size == 2 && "Placeholder Trio" in texts(main) })

        val cm = main.getSystemService(ConnectivityManager::class.java)
        // Every registered network callback is told a network is available, which brings a third
        // refresh that does not come from the timer.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        assertTrue(AppHost.runUntil { server!!.requests(radyolar).size == 3 && "The Example Band" in texts(main) })
        // The refresh sends all of the default request parameters.
        assertTrue(server!!.requests(radyolar).last().keys.containsAll(ApiStubServer.DEFAULT_PARAMS))
    }

    @Test
    fun emptyTimelineAndServerErrorKeepTheRadiosShown() {
        // Station Three's playlist is emptied before the app starts.
        val main = start { it.getAsJsonArray("radios")[2].asJsonObject.add("playlist", JsonArray()) }.get()
        assertTrue(AppHost.runUntil { "Demo Singer feat. Sample Duo" in texts(main) })
        // Station Three has no timeline entry: the next refresh still comes after the others' 30 s.
        elapse(30)
        // After 30 s the second request arrives and the list moves on.
        assertTrue(AppHost.runUntil { server!!.requests(radyolar).size == 2 && "Placeholder Trio" in texts(main) })

        server!!.stop()
        // With the server gone, 45 s lets the timed refreshes fail.
        elapse(45)
        // The condition never holds, so this always waits its full limit of 500 and lets failed
        // requests come back.
        AppHost.runUntil(500) { false }
        // A failed refresh keeps the last list on screen and shows no error dialog.
        assertTrue(texts(main).containsAll(listOf("Station One", "Placeholder Trio")))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun playHandsOffAndAdIsPostedOncePerChannel() {
        val controller = start()
        val main = controller.get()
        val app = main.application as FenomenApplication
        // Registered on the app's event bus, so it hears the PLAY events the screen posts.
        val plays = PlayRequests().also { app.eventBus.register(it) }
        // What the media service reports after its first load: the channels, paused.
        app.eventBus.postSticky(EBMediaUIState(MediaActions.PAUSE, PlayerType.Channel))

        // Play while the channels are paused posts PLAY for index 0 and opens the ad.
        main.findViewById<View>(R.id.fr_playing_song_image_btn_play_pause).performClick()
        assertEquals(listOf<Int?>(0), plays.indexes)
        val ad = adView(main)!!
        // The fields the ad POST must carry; the expected body is these plus the channel's
        // radioID.
        val defaults = "client=android,deviceType=3,devicePlatform=2,deviceID=robolectric-device-1,token=,bundleID=com.evmetor,lang=en,version=10"
        assertEquals("https://www.station-one.example/ads/" to (defaults.split(",") + "radioID=20").toSet(),
            Shadow.extract<PostRecordingWebView>(ad).posted)

        (shadowOf(ad).getJavascriptInterface("Android") as HomeFragment.WebAppInterface).closeAdvertisement()
        // Lets the close take effect before play is pressed again.
        AppHost.runUntil { true }
        main.findViewById<View>(R.id.fr_playing_song_image_btn_play_pause).performClick()
        // After closing, a second play on the same channel opens no ad, though its PLAY is still
        // counted below.
        assertNull(adView(main))

        turnTo(main, "Station Two")
        main.findViewById<View>(R.id.fr_playing_song_image_btn_play_pause).performClick()
        // The indexes are the first play, the second play on channel 0, and then channel 1 after
        // the turn.
        assertEquals(listOf<Int?>(0, 0, 1), plays.indexes)
        // The new channel gets its own ad, with its own radioID.
        assertTrue(Shadow.extract<PostRecordingWebView>(adView(main)!!).posted!!.second.contains("radioID=40"))

        // While an audiocast is loaded, play hands MainActivity the channel playlist instead.
        main.fenomenMediaServiceStartCompactPlayer(arrayListOf(), 0, 0, PlayerType.Audiocast, false)
        // Instead of a PLAY event, MainActivity's view model gets a bundle: the three channels,
        // index 1, id 40, and the Channel type.
        main.findViewById<View>(R.id.fr_playing_song_image_btn_play_pause).performClick()
        val bundle = ViewModelProvider(main)[MainActivityViewModel::class.java].playMusic().value!!
        assertEquals(3, bundle.getParcelableArrayList<android.os.Parcelable>("playlistQueueListKey")!!.size)
        assertEquals(1 to 40, bundle.getInt("playingIndex") to bundle.getInt("playingIDKey"))
        assertEquals(PlayerType.Channel, bundle.getSerializable("playerTypeKey"))

        // The ad view belongs to the screen it was made for: a recreated screen doesn't take it over.
        controller.recreate()
        // The recreated screen has no ad view.
        assertNull(adView(controller.get()))
    }

    @Test
    fun paidMemberSeesMyAccountAndNoAd() {
        val app = AppHost.application()
        // The stored session is committed before the launch, so the app starts signed in.
        app.getSharedPreferences(app.packageName, 0).edit()
            .putString("sessionManagerLocalStorageKey", """{"isLoggedIn":true,"token":"token-demo-1001"}""").commit()
        val main = start().get()
        assertTrue("My account" in texts(main))
        (main.application as FenomenApplication).eventBus.postSticky(EBMediaUIState(MediaActions.PAUSE, PlayerType.Channel))

        main.findViewById<View>(R.id.fr_playing_song_image_btn_play_pause).performClick()
        // Play opens no ad for this member, and the activity stays open.
        assertNull(adView(main))
        assertFalse(main.isFinishing)
    }
}
