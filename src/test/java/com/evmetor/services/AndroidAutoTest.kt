/*
 * Acts as a car's media browser against FenomenMediaService, with the app launched from its
 * launcher first and an ApiStubServer behind it. connect() must run first, since it sets server
 * and browser, which the helpers and stop() use. Browsing goes through subscribe and children(),
 * and playing goes through a MediaControllerCompat on the browser's session token. service() binds
 * the running service to read its player type and queue. The stub's hold() latches keep chosen
 * routes unanswered, which lets a test fix the order in which responses arrive.
 */
package com.evmetor.services

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.evmetor.data.network.Status
import com.evmetor.host.AppHost
import com.evmetor.stub.ApiStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AndroidAutoTest {

    private lateinit var server: ApiStubServer
    private lateinit var browser: MediaBrowserCompat

    @After
    fun stop() {
        server.stop()
    }

    /** Starts the app from its launcher, then connects a media browser as a car would. */
    private fun connect() {
        server = AppHost.startServer()
        AppHost.followNextActivity<Activity>(AppHost.launch<Activity>().get())
        val app = AppHost.application()
        // Set by the connection callback, which only runs while runUntil advances the app.
        var connected = false
        browser = MediaBrowserCompat(app, ComponentName(app, FenomenMediaService::class.java),
            object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() { connected = true }
            }, null)
        browser.connect()
        assertTrue(AppHost.runUntil { connected })
    }

    /**
     * Every load for parentId, including later reloads, goes to loaded.
     */
    private fun subscribe(parentId: String, loaded: (List<MediaItem>) -> Unit) =
        browser.subscribe(parentId, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: MutableList<MediaItem>) = loaded(children)
        })

    /**
     * Subscribes, waits for the first load, then unsubscribes so that a later call for the same id
     * starts fresh.
     */
    private fun children(parentId: String): List<MediaItem> {
        var items: List<MediaItem>? = null
        subscribe(parentId) { items = it }
        assertTrue(AppHost.runUntil { items != null })
        browser.unsubscribe(parentId)
        return items!!
    }

    private fun List<MediaItem>.titles() = map { it.description.title.toString() }

    /** The running media service, bound as MainActivity binds it. */
    private fun service(): FenomenMediaService {
        var service: FenomenMediaService? = null
        val app = AppHost.application()
        // The binder is cast to FenomenBinder to reach the service object itself.
        app.bindService(Intent(app, FenomenMediaService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                service = (binder as FenomenMediaService.FenomenBinder).service
            }
            override fun onServiceDisconnected(name: ComponentName?) {}
        }, Context.BIND_AUTO_CREATE)
        assertTrue(AppHost.runUntil { service != null })
        return service!!
    }

    @Test
    fun carBrowsesToChannelsAndEpisodesPlaysOneOfEachAndSearches() {
        connect()
        val controls = MediaControllerCompat(AppHost.application(), browser.sessionToken).transportControls
        val service = service()

        val root = children(browser.root)
        assertEquals(listOf("Radios", "Podcasts"), root.titles())
        assertTrue(root.all { it.isBrowsable })
        // Browsing the root asked for the car feed once, as client carplay with version 7.
        val feed = server.requests("v2/Feed/initCarplay").single()
        assertEquals("carplay" to "7", feed["client"] to feed["version"])

        val channels = children(root[0].mediaId!!)
        assertEquals(listOf("Station One", "Station Two", "Station Three"), channels.titles())
        assertEquals("Slow songs, long nights", channels[1].description.subtitle)
        // The channel play's playlist refresh is answered only once an episode plays; its stream
        // URL only once the car has browsed on.
        val radios = "v2/Route/get?url=/radyolar"
        val asked = server.requests(radios).size
        // Each returned latch keeps its route unanswered until countDown is called.
        val refresh = server.hold(radios)
        val stream = server.hold("v2/Radio/stream/40")
        // channels[1] is Station Two, channel 40, and its description extras go along with the
        // play.
        controls.playFromMediaId(channels[1].mediaId, channels[1].description.extras)
        // A held request is still recorded, so it shows up before any answer is sent.
        assertTrue(AppHost.runUntil { server.requests("v2/Radio/stream/40").isNotEmpty() })
        assertEquals("station-two", server.requests("v2/Radio/stream/40").last()["URL"])
        assertEquals(PlayerType.Channel, service.playerType)
        // The queue is the channel list: 20, 40, 60.
        assertEquals(listOf(20, 40, 60), service.playlistQueue.map { it.id })
        assertTrue(AppHost.runUntil { server.requests(radios).size > asked })

        val podcasts = children(root[1].mediaId!!)
        assertEquals(listOf("Morning Talk", "Night List"), podcasts.titles())
        stream.countDown()
        // Releasing the stream lets channel 40's audio load, at quality 0.
        assertTrue(AppHost.runUntil { "audio/stream/40/0.wav" in server.fetched() })
        assertTrue(podcasts.all { it.isBrowsable })
        val episodes = children(podcasts[0].mediaId!!)
        // An episode's title joins the host and the episode name.
        assertEquals("Host A - Episode 2", episodes[1].description.title)
        assertTrue(episodes.all { it.isPlayable })
        controls.playFromMediaId(episodes[1].mediaId, episodes[1].description.extras)
        assertTrue(AppHost.runUntil { "audio/episode/1102.wav" in server.fetched() })
        assertEquals(PlayerType.Audiocast, service.playerType)
        val episodeQueue = listOf(1101, 1102, 1103, 1104, 1105)
        // Playing an episode swaps the queue for the podcast's five episodes.
        assertEquals(episodeQueue, service.playlistQueue.map { it.id })
        refresh.countDown()
        // Gives the late channel list up to 2 s to land; the result is ignored, and the queue must
        // still hold the episodes afterwards.
        AppHost.runUntil(2_000) { service.playlistQueue.map { it.id } != episodeQueue }
        assertEquals(episodeQueue, service.playlistQueue.map { it.id })

        // A voice search plays channel 20 of the channel list, whatever was asked.
        server.clearRequests()
        controls.playFromSearch("some other station", null)
        assertTrue(AppHost.runUntil { server.streamRequests().any { it["channelID"] == "20" } })
        assertEquals(PlayerType.Channel, service.playerType)
        assertEquals(listOf(20, 40, 60), service.playlistQueue.map { it.id })
    }

    @Test
    fun onlyTheAppAndAllowedCallersGetTheRoot() {
        connect()
        val service = service()

        // A caller the service does not allow gets no root.
        assertNull(service.onGetRoot("com.example.other", 10_123, null))
        val root = service.onGetRoot("com.google.android.projection.gearhead", 10_124, null)!!
        assertEquals("FenomenAutoRootID", root.rootId)
        assertTrue(root.extras!!.getBoolean("android.media.browse.SEARCH_SUPPORTED"))
        // 1 is the list style among the media browse content-style hints.
        assertEquals(1, root.extras!!.getInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"))
    }

    @Test
    fun withoutNetworkTheSessionReportsTheErrorAndTheRootReloadsAfterReconnecting() {
        connect()
        val controller = MediaControllerCompat(AppHost.application(), browser.sessionToken)
        val cm = AppHost.application().getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        val online = cm.getNetworkCapabilities(network)!!
        // Offline is faked in two ways: empty capabilities, and onLost on every registered
        // callback.
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }

        val loads = mutableListOf<List<MediaItem>>()
        // Unlike children(), this keeps the subscription, so the reload after reconnecting reaches
        // the same callback.
        subscribe(browser.root) { loads += it }
        assertTrue(AppHost.runUntil { loads.isNotEmpty() })
        // The first load comes back empty.
        assertEquals(emptyList<String>(), loads[0].titles())
        val state = controller.playbackState
        assertEquals(PlaybackStateCompat.STATE_ERROR, state.state)
        assertEquals(Status.NO_NETWORK.value, state.errorCode)
        // The extras name the car feed route as the children list to reload.
        assertEquals("v2/Feed/initCarplay", state.extras!!.getString("refresh_children_list_key"))

        shadowOf(cm).setNetworkCapabilities(network, online)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        // The second load on the same subscription is the reloaded root.
        assertTrue(AppHost.runUntil { loads.size == 2 })
        assertEquals(listOf("Radios", "Podcasts"), loads[1].titles())
    }
}
