/*
 * Drives the app under Robolectric against an ApiStubServer and checks playback end to end. Each
 * test clicks the home screen, the compact player, episode rows, the seek bar or notification
 * actions. It then compares what the media service reports, which stream and audio URLs the stub
 * was asked for, the compact player's texts and icon, the notification and the audiocast stats
 * requests. start() has to run first, since it sets server, service and main, which the helpers
 * and the @After stop() read; the last test sets these itself because it needs its own stub data.
 * play() advances the app in 50 ms steps and fails the test if its condition never holds.
 */
package com.evmetor

import android.app.Activity
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.evmetor.data.network.FenomenApi
import com.evmetor.host.AppHost
import com.evmetor.host.RealTimeAudioTrack
import com.evmetor.services.FenomenMediaService
import com.evmetor.services.MediaActions
import com.evmetor.services.PlayerType
import com.evmetor.services.eventbus.EBMediaActionState
import com.evmetor.services.eventbus.EBMediaUIState
import com.evmetor.services.eventbus.EBMediaPlayerTimerInfo
import com.evmetor.stub.ApiStubServer
import com.google.gson.JsonParser
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/** Jobs 14-16: the media service, the compact player, the notification and the audiocast stats. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = [RealTimeAudioTrack::class], qualifiers = "h1500dp")
class PlaybackTest {
    /**
     * Stopped after each test by stop(), so each test brings up its own server.
     */
    private lateinit var server: ApiStubServer
    private lateinit var main: Activity
    private lateinit var service: FenomenMediaService

    @After
    fun stop() {
        server.stop()
    }

    /** From the launcher to MainActivity, once the service has loaded the first channel, paused. */
    private fun start(server: ApiStubServer = AppHost.startServer()) {
        this.server = server
        // The service is fetched before the launch, and the launcher's activity is followed to the
        // next activity it starts; the helpers search that activity for views.
        service = AppHost.offerService(FenomenMediaService::class.java).get()
        main = AppHost.followNextActivity<Activity>(AppHost.launch<Activity>().get()).get()
        // A stream request alone is not enough: tests click the home play/pause button next, so it
        // must also be shown.
        play { server.streamRequests().isNotEmpty() && main.findViewById<View>(R.id.fr_playing_song_image_btn_play_pause).isShown }
    }

    private fun play(until: () -> Boolean) = assertTrue(AppHost.runUntil(stepMs = 50, done = until))

    private fun click(id: Int) = main.findViewById<View>(id).performClick()

    /**
     * Waits for the text first, then climbs from the matching TextView to its nearest clickable
     * ancestor, since a list row may take the click rather than its label.
     */
    private fun clickText(text: String) {
        play { find(main.window.decorView, text) != null }
        var v = find(main.window.decorView, text)!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    /**
     * Searches depth-first in child order and returns the first shown TextView whose whole text
     * equals the argument; a hidden view hides its whole subtree, so text on a screen that is not
     * shown is never matched.
     */
    private fun find(v: View, text: String): View? = when {
        !v.isShown -> null
        v is TextView -> v.takeIf { it.text.toString() == text }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    private fun compactTexts() = AppHost.visibleTexts(main.findViewById<View>(R.id.ac_main_compact_player_container))

    /**
     * Compares icons by the drawable resource id Robolectric records, e.g.
     * R.drawable.ic_compact_stop while a radio plays.
     */
    private fun playIcon() =
        shadowOf(main.findViewById<ImageView>(R.id.ac_main_compact_player_container_media_actions_wrapper_play).drawable).createdFromResId

    /**
     * single() fails if no notification, or more than one, has been posted.
     */
    private fun notification() = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.single()

    /**
     * The progress counts seconds, as the "00:18" style texts checked against it show.
     */
    private fun seconds() = main.findViewById<SeekBar>(R.id.ac_main_compact_player_container_seekbar_container_seekbar).progress

    /**
     * Formats each stream request as "channelID URL qqualityIndex", e.g. "20 station-one q0".
     */
    private fun streams() = server.streamRequests().map { "${it["channelID"]} ${it["URL"]} q${it["qualityIndex"]}" }

    private fun bus() = (AppHost.application() as FenomenApplication).eventBus

    /**
     * Reads the last posted EBMediaUIState, which the bus keeps as a sticky event, without
     * subscribing.
     */
    private fun uiState() = bus().getStickyEvent(EBMediaUIState::class.java)

    @Test
    fun homePlayStartsTheRadioWithQualityNextPreviousAndStop() {
        start()
        click(R.id.fr_playing_song_image_btn_play_pause)
        play { service.isPlaying() && playIcon() == R.drawable.ic_compact_stop }
        // Two requests for channel 20 at quality 0: the one made while start() loaded it paused,
        // and the one made for play.
        assertEquals(listOf("20 station-one q0", "20 station-one q0"), streams())
        assertEquals(listOf("Station One", "The Example Band"), compactTexts())
        assertEquals("Station One", notification().extras.getString("android.title"))
        assertEquals("Station One", shadowOf(service).lastForegroundNotification.extras.getString("android.title"))

        // The quality button moves to quality 1, which shows up as channel 20's 1.wav file.
        click(R.id.ac_main_compact_player_container_media_actions_wrapper_quality)
        play { "audio/stream/20/1.wav" in server.fetched() && service.isPlaying() }
        click(R.id.ac_main_compact_player_container_media_actions_wrapper_next)
        play { "audio/stream/40/1.wav" in server.fetched() && service.isPlaying() && "Station Two" in compactTexts() }
        assertEquals("Station Two", notification().extras.getString("android.title"))
        click(R.id.ac_main_compact_player_container_media_actions_wrapper_prev)
        play { streams().size == 5 && service.isPlaying() && "Station One" in compactTexts() }
        // After the first two requests, quality, next and previous each asked once: 20 at q1, 40
        // at q1, then 20 at q1, five in all.
        assertEquals(listOf("20 station-one q1", "40 station-two q1", "20 station-one q1"), streams().drop(2))

        // While a radio plays, this button shows the stop icon; pressing it ends the service's
        // foreground state and asks for no new stream.
        click(R.id.ac_main_compact_player_container_media_actions_wrapper_play)
        play { !service.isPlaying() && playIcon() == R.drawable.ic_media_play }
        assertTrue(shadowOf(service).isForegroundStopped)
        assertEquals(5, streams().size)
    }

    @Test
    fun aStreamUrlThatCannotBeHadEndsTheLoading() {
        start()
        // The stub is down before play is pressed, so the stream URL request fails.
        server.stop()
        click(R.id.fr_playing_song_image_btn_play_pause)
        // The state is LOADING at once, within the click, before the looper runs any further.
        assertEquals(MediaActions.LOADING, uiState().state)
        // STOP, or PAUSE once the player has settled on the item it holds.
        play { uiState().state != MediaActions.LOADING }
        assertTrue(main.findViewById<View>(R.id.ac_main_compact_player_container_media_actions_wrapper_play).isShown)
    }

    @Test
    fun anEpisodeTapPlaysItsMediaWithSeekSkipAndStats() {
        start()
        clickText("Podcasts")
        clickText("Morning Talk")
        clickText("Episode 2")
        play { service.isPlaying() && seconds() >= 1 }
        // The episode plays its own audio file, so the only stream request is the one start()
        // made.
        assertEquals(1, streams().size)
        assertTrue(server.fetched().toString(), "audio/episode/1102.wav" in server.fetched())
        assertEquals("Host A", notification().extras.getString("android.title"))
        assertEquals(playIcon(), R.drawable.ic_compact_pause)

        // config.audicastStatsMinSeconds (10) of listening, then the stats, once. The clock stops at
        // 12 s, so that a slow request can't carry the position past it.
        play { server.statsRequests().isNotEmpty() || seconds() >= 12 }
        assertTrue(AppHost.runUntil { server.statsRequests().isNotEmpty() })
        assertTrue(seconds() in 10..12)
        val stats = server.statsRequests().single()
        assertEquals(listOf("11", "1102", "1"), listOf(stats["ownerID"], stats["itemID"], stats["itemType"]))

        val seekBar = main.findViewById<SeekBar>(R.id.ac_main_compact_player_container_seekbar_container_seekbar)
        // Plays a drag through the seek bar's own listener, as a touch would: start tracking, set
        // the progress to 3, then stop tracking.
        shadowOf(seekBar).onSeekBarChangeListener.run {
            onStartTrackingTouch(seekBar)
            seekBar.progress = 3
            onStopTrackingTouch(seekBar)
        }
        play { seconds() in 3..4 && service.isPlaying() }
        // The notification's "Fast forward" action moves 15 s on, from 3 or 4 to 18 or 19.
        notification().actions.single { it.title == "Fast forward" }.actionIntent.send()
        play { seconds() in 18..19 && service.isPlaying() }
        // These are the elapsed and remaining time of the 30 s episode, e.g. "00:18" and "-00:12"
        // at 18 s.
        assertEquals(listOf("00:${seconds()}", "-00:${30 - seconds()}"), compactTexts())
        // Passing 10 s again after the seek back sends no second stats request.
        assertEquals(1, server.statsRequests().size)
    }

    @Test
    fun aPauseWhileAnEpisodeLoadsHolds() {
        start()
        clickText("Podcasts")
        clickText("Morning Talk")
        clickText("Episode 2")
        // The player type switches at the tap, while the episode is still loading and not yet
        // playing.
        assertEquals(PlayerType.Audiocast, service.playerType)
        assertFalse(service.isPlaying())
        // Posts the PAUSE action straight onto the app's bus, before the episode's audio has been
        // fetched.
        bus().post(EBMediaActionState(MediaActions.PAUSE))
        play { "audio/episode/1102.wav" in server.fetched() }
        // runUntil must time out here: the audio arrives, but playback never starts within 2 s.
        assertFalse(AppHost.runUntil(2_000, stepMs = 50) { service.isPlaying() })
    }

    @Test
    fun anEpisodeThatFailedOfflinePlaysOnceTheNetworkIsBack() {
        start()
        clickText("Podcasts")
        clickText("Morning Talk")
        play { find(main.window.decorView, "Episode 2") != null }
        val cm = main.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        val online = cm.getNetworkCapabilities(network)!!
        // An empty capability set makes the device look offline; the online set is kept to restore
        // later.
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        // The port is kept so that the new stub can take the address the app already uses.
        val port = server.port()
        server.stop()
        clickText("Episode 2")
        play { uiState().let { it.playerType == PlayerType.Audiocast && it.state == MediaActions.STOP } }

        server = ApiStubServer.start(port)
        shadowOf(cm).setNetworkCapabilities(network, online)
        // Restoring the capabilities is not enough on its own; every registered callback is also
        // told that the network is available.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        play { service.isPlaying() }
        assertTrue("audio/episode/1102.wav" in server.fetched())
    }

    /**
     * Filled only while a test has registered this instance on the app's bus, which only
     * aRadioAfterAShortEpisodeHasNoTimerAndNoStats does.
     */
    private val radioTicks = mutableListOf<EBMediaPlayerTimerInfo>()

    /** Keeps the timer's ticks for a radio, and stops the timer: at position 0 it re-posts itself at once. */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onTimerTick(info: EBMediaPlayerTimerInfo) {
        // Episode ticks pass through untouched, so the episode's timer keeps running.
        if (info.playerType == PlayerType.Channel) {
            radioTicks += info
            service.stopTimerTask()
        }
    }

    @Test
    fun aRadioAfterAShortEpisodeHasNoTimerAndNoStats() {
        start()
        bus().register(this)
        clickText("Podcasts")
        clickText("Morning Talk")
        clickText("Episode 2")
        // Three seconds of the episode stays under the 10 s stats threshold, so no stats are due
        // from it.
        play { service.isPlaying() && seconds() >= 3 }
        // The toolbar logo brings back the home screen with its play/pause button.
        click(R.id.ac_main_toolbar_inner_logo)
        play { main.findViewById<View>(R.id.fr_playing_song_image_btn_play_pause).isShown }
        click(R.id.fr_playing_song_image_btn_play_pause)
        play { service.isPlaying() && playIcon() == R.drawable.ic_compact_stop }

        // Well past config.audicastStatsMinSeconds (10) of the radio.
        repeat(150) {
            // 150 steps of 100 ms advance the main looper by 15 s; the short real sleeps let work
            // on other threads go on between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(service.isPlaying())
        // onTimerTick would catch any tick posted for the radio, so an empty list means its timer
        // never ticked.
        assertEquals(emptyList<EBMediaPlayerTimerInfo>(), radioTicks)
        assertEquals(emptyList<Map<String, String>>(), server.statsRequests())
    }

    @Test
    fun aStreamThatFailsIsTriedOnceMore() {
        // Station One's stream route answers, but its audio is not there.
        val data = JsonParser.parseString(File(ApiStubServer.DEFAULT_DATA).readText()).asJsonObject
        data.getAsJsonArray("radios")[0].asJsonObject.remove("toneHz")
        // The edited data goes to a temp file that is removed when the JVM exits.
        val file = File.createTempFile("data", ".json").apply { writeText(data.toString()); deleteOnExit() }
        // Port 0 lets the stub take any free port, and the system property points the app's API at
        // it; start() is not used because it would bring up a stub with the default data.
        server = ApiStubServer.start(0, file.toPath()).also { System.setProperty(FenomenApi.API_URL_SETTING, it.baseUrl()) }
        this.server = server
        service = AppHost.offerService(FenomenMediaService::class.java).get()
        main = AppHost.followNextActivity<Activity>(AppHost.launch<Activity>().get()).get()

        // The app loads channel 20 by itself at launch; no button is pressed in this test.
        play { streams().size == 2 }
        // 100 steps of 100 ms run the looper for 10 s more, enough time for any further retries to
        // show.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Exactly two requests, the first attempt and one retry, and none after them.
        assertEquals(listOf("20 station-one q0", "20 station-one q0"), streams())
        assertFalse(service.isPlaying())
        assertEquals(R.drawable.ic_media_play, playIcon())
    }
}
