/*
 * Drives the app from its launcher through the menu tabs and the screens they open, against an
 * ApiStubServer started for each test, and checks both what is shown and which requests reached
 * the server. Each test calls start() first, which sets server and main; the @After hook stops
 * whatever server the field holds, so a test that restarts the server must reassign it. Helpers
 * walk the decor view tree to find shown views and tap texts through their clickable ancestors.
 * Others feed link taps to a WebView's client, and catch the preroll that MainActivity starts
 * after a delay and hand its result back by hand.
 */
package com.evmetor

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.evmetor.host.AppHost
import com.evmetor.services.PlayerType
import com.evmetor.services.media_model.PlaylistItem
import com.evmetor.stub.ApiStubServer
import com.evmetor.ui.preroll.ActivityPreroll
import com.evmetor.ui.webview.WebViewActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The menu tabs and the screens the router opens from them, driven from the launcher. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ContentScreensTest {

    /**
     * Set by start() and reassigned by tests that restart the server on the same port; stop() acts
     * on the last instance stored here.
     */
    private lateinit var server: ApiStubServer
    /**
     * The activity the launcher's first activity leads to; every lookup and tap helper searches
     * this activity's window.
     */
    private lateinit var main: Activity

    // The screens alone: the media service's compact player would add its texts to the screen.
    @Before
    fun withoutServices() {
        AppHost.bindServices = false
    }

    @After
    fun stop() {
        server.stop()
        // The flag lives on AppHost rather than on this instance, so it is put back after each
        // test.
        AppHost.bindServices = true
    }

    private fun start() {
        // Started before the launch, so the app's first requests find it running.
        server = AppHost.startServer()
        // The launcher activity is only a way in: main is the activity that follows it.
        main = AppHost.followNextActivity<Activity>(AppHost.launch<Activity>().get()).get()
    }

    /**
     * Flattens the tree depth-first, each parent before its children; e.g. a root with children A
     * (holding a1) and B gives root, A, a1, B.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Takes the last shown match in that order, so among several views of type T the deepest or
     * latest-added one wins; it throws if none is shown.
     */
    private inline fun <reified T : View> shown(): T = views(main.window.decorView).last { it is T && it.isShown } as T

    private fun texts() = AppHost.visibleTexts(main)

    /** Taps the visible text (or its clickable parent) and waits until [then] shows. */
    private fun tap(text: String, then: String? = null) {
        // The wait's result is ignored: if the text never appears, the lookup below fails with the
        // visible texts in its message.
        AppHost.runUntil { text in texts() }
        // Only a whole, exact match counts, and the first such view in tree order is used.
        var v: View = views(main.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?: error("no $text in ${texts()}")
        // Climbs to the nearest clickable ancestor; if none is clickable, the cast fails once the
        // climb passes the root, whose parent is not a View.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        // With then given, the test fails, showing the current texts, if that text never appears;
        // without it the tap returns at once and the caller does its own waiting.
        then?.let { assertTrue(texts().toString(), AppHost.runUntil { it in texts() }) }
    }

    private fun tab(name: String, then: String) {
        // Clicking the toolbar logo brings back the menu that holds the tab names, so a tab can be
        // reached from any screen.
        main.findViewById<View>(R.id.ac_main_toolbar_inner_logo).performClick()
        AppHost.runUntil { name in texts() }
        tap(name, then)
    }

    /**
     * Acts on the most recently created dialog, so it must be called only after the dialog under
     * test has shown.
     */
    private fun dialogButton(which: WhichButton) = AppHost.press(ShadowDialog.getLatestDialog() as MaterialDialog, which)

    /** What a WebView hands its client when the user taps a link to [url]. */
    private fun tapLink(web: WebView, url: String) =
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            // The request describes a user's tap on a plain link: main frame, not a redirect, GET,
            // with no headers.
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    /** Scrolls the list to its end and waits until it holds [rows] rows, laid out. */
    private fun scrollToEnd(rows: Int) = shown<RecyclerView>().let { rv ->
        rv.scrollBy(0, 100_000)
        // Both conditions are needed: the count shows the expected page has arrived, and the
        // layout check lets the next scroll reach the new end.
        assertTrue(AppHost.runUntil { rv.adapter!!.itemCount == rows && !rv.isLayoutRequested })
    }

    /** The next activity the app started, skipping those of other classes. */
    private fun started(cls: Class<*>): Intent? =
        generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }

    /** Waits out the preroll's delay and returns the preroll MainActivity started for a result. */
    private fun preroll(): Intent {
        // No preroll after 2 seconds but one after 3 in total, which brackets its delay between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // started() pulls intents off the started-activity queue as it searches, so this check
        // also drops every activity started so far.
        assertNull(started(ActivityPreroll::class.java))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The !! fails the test if the preroll has not been started by now.
        return started(ActivityPreroll::class.java)!!
    }

    private fun finishPreroll(intent: Intent, link: String) {
        // Robolectric records the started activity without running it, so the preroll is built
        // here from its intent.
        val preroll = Robolectric.buildActivity(ActivityPreroll::class.java, intent).setup().get()
        // The page is loaded from the server's base URL, so it follows whichever port the server
        // has.
        assertEquals(server.baseUrl() + "pages/preroll.html", shadowOf(preroll.findViewById<WebView>(R.id.ac_preroll_vw)).lastLoadedUrl)
        assertTrue(preroll.findViewById<View>(R.id.ac_preroll_btn_close).isShown)
        // Tapping any link must finish the preroll; its result is then passed back to main below.
        tapLink(preroll.findViewById(R.id.ac_preroll_vw), link)
        assertTrue(preroll.isFinishing)
        // Delivers the preroll's result code and intent to main as the answer to the request made
        // with this intent.
        shadowOf(main).receiveResult(intent, shadowOf(preroll).resultCode, shadowOf(preroll).resultIntent)
    }

    @Test
    fun categoryRowsRouteToTheListAndTheArticle() {
        start()
        tab("Categories", "Latest news")
        assertTrue(texts().containsAll(listOf("Categories", "News one", "News two")))
        // single() also checks that the categories route was requested exactly once.
        val route = server.requests("v2/Route/get?url=/kategori").single()
        // The site and device IDs are compared as one pair, so a failure shows both.
        assertEquals("20" to "robolectric-device-1", route["siteID"] to route["deviceID"])
        assertTrue(AppHost.runUntil { "img/news-301/352x352.png" in server.fetched() })

        tap("Latest news", "1 March 2024")
        assertEquals("News", texts().first())
        // Back returns to the categories list before its second row is tapped.
        main.findViewById<View>(R.id.toolbar_btn_back).performClick()
        tap("News two")
        // The article screen shows its title twice and no other readable text.
        assertTrue(AppHost.runUntil { texts() == listOf("News two", "News two") })
        val article = shown<WebView>()
        // The article body is loaded as data with a base URL, not from a URL, so its HTML is
        // checked directly.
        assertTrue(shadowOf(article).lastLoadDataWithBaseURL.data.contains("This is a demo article"))
        assertTrue(AppHost.runUntil { "img/news-302/400x400.png" in server.fetched() })

        // An outside link goes to WebViewActivity; its intent is taken from the started queue and
        // the activity is built by hand.
        tapLink(article, "https://www.station.example/haberler")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started(WebViewActivity::class.java)).setup().get()
        val page = web.findViewById<WebView>(R.id.ac_webview_vw)
        assertTrue(AppHost.visibleTexts(web).contains("https://www.station.example/haberler"))
        assertEquals("https://www.station.example/haberler", shadowOf(page).lastLoadedUrl)
        web.findViewById<View>(R.id.ac_webview_btn_refresh).performClick()
        assertEquals(1, shadowOf(page).reloadInvocations)
        shadowOf(page).performSuccessfulPageLoadClientCallbacks()   // pages load from here on
        // Each loaded URL is pushed into the shadow's history by hand, which gives the back and
        // forward buttons two entries to move between.
        shadowOf(page).pushEntryToHistory(page.url)
        page.loadUrl("https://www.station.example/podcastler")   // a link followed inside the page
        shadowOf(page).pushEntryToHistory(page.url)
        // The back button is only enabled once the history holds more than one entry, so the test
        // waits for it.
        assertTrue(AppHost.runUntil { web.findViewById<View>(R.id.ac_webview_btn_go_back).isEnabled })
        web.findViewById<View>(R.id.ac_webview_btn_go_back).performClick()
        assertEquals("https://www.station.example/haberler", page.url)
        web.findViewById<View>(R.id.ac_webview_btn_go_forward).performClick()
        assertEquals("https://www.station.example/podcastler", page.url)
        web.findViewById<View>(R.id.ac_webview_btn_close).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun newsListLoadsPagesUntilTheLast() {
        start()
        tab("News", "1 March 2024")
        // The first page holds 10 rows and the second 2; the page-3 request adds none, and the
        // last scroll checks that the count stays at 12.
        scrollToEnd(10)
        scrollToEnd(12)
        scrollToEnd(12)
        // A false result means no fourth request arrived within the limit of 1_000.
        assertFalse(AppHost.runUntil(1_000) { server.requests("v2/Route/get?url=/haberler").size > 3 })
        val pages = server.requests("v2/Route/get?url=/haberler").map { it["page"] to it["siteID"] }
        // The first page is requested with no page parameter and later ones with 2 and 3, all for
        // site 20.
        assertEquals(listOf(null to "20", "2" to "20", "3" to "20"), pages)

        tap("News twelve")
        assertTrue(AppHost.runUntil { texts() == listOf("News twelve", "News twelve") })
        main.findViewById<View>(R.id.toolbar_btn_back).performClick()
        assertTrue(AppHost.runUntil { "News eleven" in texts() })
        // Coming back from the article keeps all 12 loaded rows instead of starting over at the
        // first page.
        assertEquals(12, shown<RecyclerView>().adapter!!.itemCount)
    }

    @Test
    fun aPageThatFailsTakesItsLoaderAway() {
        start()
        tab("News", "1 March 2024")
        // With the server stopped after the first page, the next page request fails.
        server.stop()
        val list = shown<RecyclerView>()
        val loader = mutableListOf<String>()
        (list.parent as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            // Only the loader's own id is recorded, so other children added to the list's parent
            // don't count.
            override fun onChildViewAdded(parent: View, child: View) { if (child.id == R.id.progress_bar) loader += "added" }
            override fun onChildViewRemoved(parent: View, child: View) { if (child.id == R.id.progress_bar) loader += "removed" }
        })
        list.scrollBy(0, 100_000)
        // The loader must be added for the failing page and then removed, once each and in that
        // order.
        assertTrue(loader.toString(), AppHost.runUntil { loader == listOf("added", "removed") })
    }

    @Test
    fun podcastShowsItsEpisodesAndHandsThemToThePlayer() {
        start()
        tab("Podcasts", "Morning Talk")
        tap("Morning Talk", "7 Podcast")
        assertTrue(texts().contains("Conversations to start the day."))
        main.findViewById<View>(R.id.item_row_audiocast_header_wrapper_podcast_btn_share).performClick()
        // The share goes through a chooser, whose wrapped intent carries the podcast's link as
        // EXTRA_TEXT.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.station-one.example/podcast/morning-talk", share.getStringExtra(Intent.EXTRA_TEXT))

        scrollToEnd(8)
        scrollToEnd(8)
        assertFalse(AppHost.runUntil(1_000) { server.requests("v2/Route/get?url=/podcastler/11").size > 2 })
        // The episode list is requested twice: first with no page number, then with page 2; the
        // second scroll to the end asks for nothing more.
        assertEquals(listOf(null, "2"), server.requests("v2/Route/get?url=/podcastler/11").map { it["page"] })

        // Brings the row into view, since tap only finds shown texts.
        shown<RecyclerView>().scrollToPosition(2)
        tap("Episode 2")
        // The tap does not start playback itself; it sets a bundle on MainActivity's view model,
        // which is read here.
        val bundle = ViewModelProvider(main as MainActivity)[MainActivityViewModel::class.java].playMusic().value!!
        assertEquals(PlayerType.Audiocast, bundle.getSerializable("playerTypeKey"))
        // Episode 2 sits at index 1 of the 7-item queue, with id 1102.
        assertEquals(1 to 1102, bundle.getInt("playingIndex") to bundle.getInt("playingIDKey"))
        assertEquals(7, bundle.getParcelableArrayList<PlaylistItem>("playlistQueueListKey")!!.size)
    }

    @Test
    fun frequenciesWebsiteAndForeignPrerollLinks() {
        start()
        tab("Frequencies", "Istanbul")
        assertTrue(texts().containsAll(listOf("101.1", "Berlin", "DAB+ 5C")))
        assertFrequencyValuesReadable(0xFFF2050F.toInt())

        tab("Website", "Website")
        // The Website tab loads the site's page URL straight into its web view.
        assertEquals("https://www.station-one.example/", shadowOf(shown<WebView>()).lastLoadedUrl)

        // A preroll link to another host opens the in-app browser, with the URL passed in the
        // intent's bundle.
        finishPreroll(preroll(), "https://elsewhere.example/offer")
        val web = started(WebViewActivity::class.java)!!
        assertEquals("https://elsewhere.example/offer", web.getBundleExtra("bundle")!!.getString("openURL"))

        // Channel 40's frequencies are drawn in the channel's colour.
        main.findViewById<View>(R.id.ac_main_toolbar_inner_logo).performClick()
        AppHost.runUntil { "Station One" in texts() }
        // Uses MainHomeTest's carousel helper to switch to the second channel and its site.
        MainHomeTest.turnTo(main, "Station Two")
        // On Station Two the frequencies tab is named FM rather than Frequencies.
        tab("FM", "Istanbul")
        assertFrequencyValuesReadable(0xFF1E88E5.toInt())
    }

    /** Each frequency value shown has the text colour [colour], on a background of its own in another colour. */
    private fun assertFrequencyValuesReadable(colour: Int) {
        // Only shown rows count, so views that are present but hidden are left out.
        val values = views(main.window.decorView).filter { it.id == R.id.item_row_freq_view_freq_number && it.isShown }
        // Keeps the check from passing when no frequency rows are shown at all.
        assertTrue(values.isNotEmpty())
        values.forEach {
            assertEquals(colour, (it as TextView).currentTextColor)
            // The cast needs the value's background to be a plain ColorDrawable.
            assertNotEquals(colour, (it.background as ColorDrawable).color)
        }
    }

    @Test
    fun routerErrorsOfferGoBackAndTryAgain() {
        start()
        tab("Categories", "News one")
        // With the server gone, tapping a row makes the router's request fail and show a dialog.
        server.stop()
        tap("News one")
        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("Try again", "Go back")))
        // The negative button is Go back: the list stays in place.
        dialogButton(WhichButton.NEGATIVE)
        assertTrue(AppHost.runUntil { "Latest news" in texts() })

        tap("News one")
        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // Restarting on the same port lets the app reach the server again; the field is reassigned
        // so @After stops the new instance.
        server = ApiStubServer.start(server.port())
        // The positive button retries the same route, which now succeeds.
        dialogButton(WhichButton.POSITIVE)
        assertTrue(AppHost.runUntil { texts() == listOf("News one", "News one") })
    }

    @Test
    fun expiredLoginOnA403LogsOutAndDeepLinkErrorsOpenTheWebLink() {
        start()
        tap("Sign in", "Forgot password?")
        main.findViewById<EditText>(R.id.fr_auth_txt_inputlayout_email_container_form).setText("demo@example.com")
        main.findViewById<EditText>(R.id.fr_auth_txt_inputlayout_password_container_form).setText("demo1234")
        main.findViewById<View>(R.id.fr_login_btn_login).performClick()
        // A successful login shows a dialog that must be confirmed before the account screen
        // appears.
        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        dialogButton(WhichButton.POSITIVE)
        assertTrue(AppHost.runUntil { "My account" in texts() })

        server.stop()
        server = ApiStubServer.start(server.port())   // the server forgot the session
        tab("Members", "Sign in")
        assertTrue(texts().containsAll(listOf("Station One", "Members")))
        // The signed-out state is checked in storage: the session key is gone from the app's
        // default preferences.
        assertFalse(main.getSharedPreferences(main.packageName, 0).contains("sessionManagerLocalStorageKey"))

        // The link's host is the app's own, so its path goes to the router with the query kept
        // (x=1), and the in-app browser then opens the full URL.
        finishPreroll(preroll(), "https://www.station.example/yok?x=1")
        var web: Intent? = null
        // The browser starts only after the route request has answered, so the queue is polled
        // rather than read once.
        assertTrue(AppHost.runUntil { started(WebViewActivity::class.java)?.also { web = it } != null })
        assertEquals("https://www.station.example/yok?x=1", web!!.getBundleExtra("bundle")!!.getString("openURL"))
        assertEquals("1", server.requests("v2/Route/get?url=/yok").single()["x"])
        assertTrue(AppHost.runUntil { "Station One" in texts() })
    }

    @Test
    fun prerollShowsOnceAfterItsDelayAndOpensOwnLinksInTheApp() {
        start()
        // A link to the app's own host opens inside the app; here that is the news list, whose
        // first date appears.
        finishPreroll(preroll(), "https://www.station.example/haberler")
        assertTrue(AppHost.runUntil { "1 March 2024" in texts() })

        // A second launch within the same test.
        main = AppHost.followNextActivity<Activity>(AppHost.launch<Activity>().get()).get()
        // Five seconds is well past the preroll's three-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(started(ActivityPreroll::class.java))
    }
}
