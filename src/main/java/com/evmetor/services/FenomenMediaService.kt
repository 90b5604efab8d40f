package com.evmetor.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.evmetor.AppContainer
import com.evmetor.FenomenApplication
import com.evmetor.FenomenApplicationLifeCycleCallbacks
import com.evmetor.FenomenApplicationState
import com.evmetor.MainActivity
import com.evmetor.R
import com.evmetor.data.network.ApiRequest
import com.evmetor.data.network.FenomenApi
import com.evmetor.data.network.HeaderInterceptor
import com.evmetor.data.network.NetworkConnectionInterceptor
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.audiocast.AudiocastViewResponse
import com.evmetor.data.network.response.audiocast.ModuleItemsForAudiocast
import com.evmetor.data.network.response.base.Meta
import com.evmetor.data.network.response.modules.custom.channels.ChannelListResponse
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.data.network.response.modules.generic.category.CategoryResponse
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.data.network.response.modules.generic.category.Modules
import com.evmetor.data.network.response.modules.generic.list.ListResponse
import com.evmetor.data.network.toAndroidAutoFeed
import com.evmetor.data.network.toRadios
import com.evmetor.exceptions.NoInternetException
import com.evmetor.services.eventbus.EBInternetConnection
import com.evmetor.services.eventbus.EBMediaActionState
import com.evmetor.services.eventbus.EBMediaPlayerOnProgressChanged
import com.evmetor.services.eventbus.EBMediaPlayerTimerInfo
import com.evmetor.services.media_model.PlaylistItem
import com.evmetor.ui.splash.SplashActivity
import com.evmetor.utils.CATEGORY
import com.evmetor.utils.LIST
import com.evmetor.utils.RADYO_FENOMEN_CHANNEL_ID
import com.evmetor.utils.VIEW
import com.evmetor.utils.convertDrawableToBitmap
import com.evmetor.utils.debug
import com.evmetor.utils.getImageWithSize
import com.evmetor.utils.isCarUiMode
import com.evmetor.utils.isInternetAvailable
import com.evmetor.utils.lazyDeferred
import com.evmetor.utils.runIfNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Hosts the player and also answers browse requests; the browse members come from AndroidAutoImpl,
 * whose scope and lists are overridden below and filled by onLoadChildren.
 */
class FenomenMediaService : MediaBrowserServiceCompat(), AndroidAutoImpl {

    /**
     * Index into playlistQueue and into the player's media items, which are kept in the same
     * order. It is -1 until init sets it; playMedia then falls back to the player's current
     * window, and seek and audiocast auto-transition discontinuities copy the player's new index
     * back here.
     */
    internal var currentPlayingIndex: Int = -1
    private var prevPlayingIndex: Int = -1
    /**
     * handleError retries only while retryCount differs from this value. With 1 here and
     * retryCount reset to 0 by init, a PLAY action, a READY-and-playing state or an audiocast
     * auto-transition, one automatic retry is made per reset.
     */
    private val minimumRetryCount: Int = 1
    /**
     * Id of the playlistQueue item at currentPlayingIndex, 0 when that item has no id or the index
     * is out of range. init returns early when the requested id equals this, so re-sending the
     * playing item does nothing; IDLE and audiocast ENDED set it to 0 so the same item can be
     * started again.
     */
    var currentPlayingID: Int = -1
    /**
     * From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added there;
     * the flags serve the session activity and the notification tap intent.
     */
    val flag: Int =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) else PendingIntent.FLAG_UPDATE_CURRENT
    /**
     * Milliseconds moved by each backward or fast-forward action, that is 15 seconds.
     */
    private val fastAndBackForwardTime: Int = 15000 //Var Olan + 15

    /**
     * Sent as qualityIndex with every stream URL request; an UPDATE_QUALITY action stores a new
     * value and calls playControl, so the current channel is requested again at that quality.
     */
    var currentQualityIndex: Int = 0

    // Player
    var playerType: PlayerType = PlayerType.Channel
    /**
     * Bound to the looper of the thread that constructs the service, so the refresh and timer
     * runnables posted here run on that thread and can touch the player directly.
     */
    private val mHandler = Handler()
    /**
     * Parent of both scopes below and of aoJob; releaseService cancels it, which ends every
     * coroutine the service started.
     */
    private val job = Job()
    /**
     * Runs on Dispatchers.Main despite its name, so code after each suspension point may call the
     * player and the handler directly; it carries playlist refreshes and stats posts.
     */
    private val ioScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * A separate scope for stream URL requests, also on the main dispatcher and under job.
     */
    private val getSecureStreamIOScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * True between the first ongoing notification post and either a notification cancel or a
     * paused READY state; it keeps startForeground from running again on every notification
     * update.
     */
    private var isForegroundService: Boolean = false

    /**
     * Position in milliseconds to return to, recorded for audiocasts when a call starts, when the
     * player fails or when ReleasePlayer breaks out. playMedia prefers it over its own position
     * argument; null means there is no saved position.
     */
    private var resumePosition: Long? = null
    /**
     * Set when a call rings or goes off-hook. When audio focus suppression ends with reason NONE,
     * the listener restarts playback only if this is set; it is cleared once the player is READY
     * and playing.
     */
    private var isPhoneRinging = false
    /**
     * Seconds counted by timerTaskRemainingTime for the current audiocast item; stats are sent on
     * the tick where it equals the minimum, and it goes back to 0 in init and whenever the item
     * changes.
     */
    private var userWatchedTime = 0
    /**
     * Compared with minimumRetryCount in handleError and raised by one after each automatic retry.
     */
    private var retryCount: Int = 0
    /**
     * Non-null while channel refreshes are halted because the connection dropped;
     * internetAvailable restarts them on reconnect only when it is set, and then clears it.
     */
    private var refreshError: String? = null
    /**
     * Seconds until the next channel refresh. Each refresh resets it to 99999 and lowers it to the
     * smallest positive remaining time found in the reply.
     */
    private var refreshTime: Int = 0
    /**
     * Last error reported by the player, kept so internetAvailable can retry it on reconnect;
     * handleError clears it after a retry.
     */
    private var playerErrorType: PlaybackException? = null

    /**
     * Mutable var'lar
     */
    private var firstLoad: Boolean
    /**
     * Set in init from INITIALIZE_BUT_NO_PLAY_KEY, next to firstLoad from FIRST_LOAD_SERVICE_KEY.
     * init passes it through playControl to getSecureStreamUrl, where, while firstLoad is true, it
     * decides whether the first channel stream plays or stays paused.
     */
    private var autoPlayOnBoot: Boolean
    /**
     * Channel list endpoint used by startRefreshToPlaylist. init replaces it only when the extras
     * carry one, and refreshes start only while playerType is Channel.
     */
    var refreshURL: String? = null
    /**
     * Bitmap last handed to the notification, first the placeholder and then the downloaded image;
     * createMediaDescription also adds it as album art.
     */
    private var trackImage: Bitmap? = null

    /**
     * Single listener set by registerCallbacks; it is told about queue changes, the playing id and
     * the compact player start.
     */
    private var fenomenMediaServiceCallbacks: FenomenMediaServiceCallbacks? = null
    /**
     * True from the moment a channel stream URL is requested until the new items are set or the
     * request fails; while true, a paused READY state does not post PAUSE, so the UI keeps showing
     * LOADING.
     */
    private var secureStreamRequestIsActive: Boolean = false

    init {
        firstLoad = false
        autoPlayOnBoot = false
    }

    /**
     * Returned by onBind to in-app clients so they can reach the service object directly.
     */
    private val fenomenBinder = FenomenBinder()

    /**
     * // For ExoPlayer
     */
    private val exoPlayerInstance: ExoPlayer by lazy {
        // Built on first use with the HTTP-backed media source factory. Audio becoming noisy, such
        // as headphones being unplugged, pauses it, and every state change, error and
        // discontinuity goes to playerListener.
        ExoPlayer.Builder(this, defaultMediaSourceFactory).build().apply {
            setHandleAudioBecomingNoisy(true)
            addListener(playerListener)
        }
    }

    private val player: ForwardingPlayer by lazy {
        // Routes play/pause and next/previous requests through the service
        object : ForwardingPlayer(exoPlayerInstance) {
            /**
             * Play from the session, notification or a bound controller goes through the service:
             * channels fetch a fresh stream URL, audiocasts resume from the saved position.
             */
            override fun play() {
                handleNtfAndMediaSessionPlayPause(true)
            }

            /**
             * Pause ends in pauseMedia, which calls exoPlayerInstance, so it does not come back
             * through this override.
             */
            override fun pause() {
                handleNtfAndMediaSessionPlayPause(false)
            }

            /**
             * Next and previous go through the service's checks for a connection and a queue of
             * more than one item before moving.
             */
            override fun seekToNext() {
                nextTrack()
            }

            override fun seekToPrevious() {
                prevTrack()
            }
        }
    }

    /**
     * Builds HTTP sources with the app user agent and default timeouts; cross-protocol redirects
     * are allowed, so a stream that redirects between http and https still loads.
     */
    private val defaultHttpDataSourceFactory: DefaultHttpDataSource.Factory by lazy {
        DefaultHttpDataSource.Factory().apply {
            setUserAgent(userAgent)
            setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
            setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
            setAllowCrossProtocolRedirects(true)
        }
    }

    /**
     * Lets the player pick the source type from each item URI while fetching through the HTTP
     * factory above.
     */
    private val defaultMediaSourceFactory: DefaultMediaSourceFactory by lazy {
        DefaultMediaSourceFactory(DefaultDataSource.Factory(this, defaultHttpDataSourceFactory))
    }

    /**
     * Notification controller for the player. It reads mMediaSession.sessionToken, so it must not
     * be touched before onCreate has built the session; its first use comes through
     * showPlayerNotification or updatePlayerNotification, and its actions are reconfigured on
     * every showPlayerNotification call.
     */
    private val playerNotificationManager: PlayerNotificationManager by lazy {
        PlayerNotificationManager.Builder(
            mContext,
            NOTIFICATION_ID,
            NOTIFICATION_ACTIVE_CHANNEL_ID
        ).apply {
            setNotificationListener(NotificationListener())
            setMediaDescriptionAdapter(NotificationMediaAdapter())
        }.build().apply {
            setSmallIcon(R.drawable.ic_notification_logo)
            setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
            setMediaSessionToken(mMediaSession.sessionToken)

            setUseNextActionInCompactView(true)
            setUsePreviousActionInCompactView(true)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setColor(Color.BLACK)
            setColorized(true)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setPlayer(player)
        }
    }

    /**
     * Decides in onGetRoot which callers may browse, using the allowed callers list in the XML
     * resource.
     */
    private val packageValidator: PackageValidator by lazy {
        PackageValidator(this, R.xml.allowed_media_browser_callers)
    }
    /**
     * Assigned in onCreate; members that may run before that check isInitialized first.
     */
    private lateinit var mMediaSession: MediaSessionCompat
    private lateinit var mMediaSessionConnector: MediaSessionConnector

    private val notificationManager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    // Listeners
    private val playerListener: PlayerEventListener by lazy {
        PlayerEventListener()
    }

    private val mediaSessionConnectorPlaybackPreparer: MediaSessionConnectorPlaybackPreparer by lazy {
        MediaSessionConnectorPlaybackPreparer()
    }
    private val fenomenApplication: FenomenApplication by lazy { application as FenomenApplication }
    internal val appContainer: AppContainer by lazy { fenomenApplication.appContainer }

    /**
     * Uses the application's bus; when runIfNull finds it null, a default bus is built without
     * event inheritance and installed, so subscribers only receive the exact event class they
     * declare.
     */
    private val eventBus by lazy {
        var bus = fenomenApplication.eventBus
        bus.runIfNull {
            bus = EventBus.builder().eventInheritance(false).installDefaultEventBus()
        }
        bus
    }

    /**
     * Gives the main activity state, which chooses the no-internet text and the notification tap
     * target.
     */
    private val applicationLifeCycle: FenomenApplicationLifeCycleCallbacks? by lazy {
        fenomenApplication.mainALC
    }

    /**
     * All server requests in the service go through this repository, with connectivity and header
     * interceptors on the API.
     */
    internal val repository: FenomenMediaRepository by lazy {
        FenomenMediaRepository(
            FenomenApi(
                NetworkConnectionInterceptor(mContext),
                HeaderInterceptor()
            )
        )
    }

    /**
     * A 250 by 250 bitmap of the notification logo, shown until the track image arrives; the
     * non-null assertion makes a failed conversion throw on first use.
     */
    private val placeHolder: Bitmap by lazy {
        convertDrawableToBitmap(R.drawable.ic_notification_logo, 250, 250)!!
    }

    /**
     * Serves both as the HTTP user agent and as the media session tag.
     */
    private val userAgent: String by lazy {
        Util.getUserAgent(this, mResources.getString(R.string.app_name))
    }

    private val mContext: Context by lazy { applicationContext }
    private val mResources: Resources by lazy { mContext.resources }

    /**
     * Kept as one instance so clearRefresh can remove a pending refresh by identity before another
     * is posted.
     */
    private val refreshChannelRunnable: Runnable = Runnable {
        startRefreshToPlaylist()
    }
    /**
     * The MediaItem list last handed to the player. createMediaItemList refills this same list and
     * returns it. For channels it holds the resolved stream URL for the current item and request
     * endpoints for the others.
     */
    private val mediaItems = arrayListOf<MediaItem>()

    /**
     * Items shown in the notification, the session queue and the UI. The notification adapter and
     * the queue navigator index it with the player's item index, so it must stay in the same order
     * as the player's items.
     */
    val playlistQueue = arrayListOf<PlaylistItem>()

    private val telephonyManager: TelephonyManager by lazy {
        getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * Cached root children; onLoadChildren serves the root from it whenever it is not empty.
     */
    override val aoHomeMenuList: MutableList<MediaBrowserCompat.MediaItem> = mutableListOf()

    /**
     * Playable items from the last list or view that was browsed; onPrepareFromMediaId looks ids
     * up only here.
     */
    override val aoLastLookedList: ArrayList<PlaylistItem> = arrayListOf()

    // Browse loads have a job of their own under job, so cancelling them leaves the stream and
    // refresh work running.
    private val aoJob = Job(job)
    /**
     * Each read builds a new scope object, but all share aoJob, so cancelling aoJob's children
     * reaches every launch made through any of them.
     */
    override val aoIoScope: CoroutineScope
        get() = CoroutineScope(Dispatchers.Main + aoJob)

    /**
     * Browse clients bind with the MediaBrowserService action and get the library's binder; every
     * other bind, including a null intent or one without an action, gets FenomenBinder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return if (MediaBrowserServiceCompat.SERVICE_INTERFACE == intent?.action) super.onBind(intent) else fenomenBinder
    }

    inner class FenomenBinder : Binder() {
        val service: FenomenMediaService
            get() = this@FenomenMediaService
    }

    /**
     * Without params the request body is the default post data from appContainer. The result comes
     * back as Any, so callers turn it into typed responses by serialising it to JSON with Gson and
     * parsing that again.
     */
    inner class FenomenMediaRepository(val api: FenomenApi) : ApiRequest() {
        suspend fun getDynamicDataServiceFromUrl(
            serviceUrl: String,
            params: HashMap<String, String>? = null
        ): Any {
            return if (params != null) request {
                api.getDynamicDataServiceFromUrl(
                    serviceUrl,
                    params
                )
            } else request {
                api.getDynamicDataServiceFromUrl(
                    serviceUrl,
                    this@FenomenMediaService.appContainer.providePostParams().getPostData()
                )
            }
        }
    }

    /**
     * Keeps one listener only, so a second call replaces the first; returns the service for
     * chaining.
     */
    fun registerCallbacks(callbacks: FenomenMediaServiceCallbacks): FenomenMediaService {
        this.fenomenMediaServiceCallbacks = callbacks
        return this
    }

    /**
     * The media session is built first because sessionToken, the connector and later the
     * notification manager all depend on it, and MediaBrowserServiceCompat needs the token before
     * it can answer browse connections. Event bus registration follows the connector assignment,
     * so subscribers can use mMediaSessionConnector without checks.
     */
    override fun onCreate() {
        super.onCreate()
        // The session activity opens the package's launch intent; it is null when the package has
        // no launcher entry, and the session then has no activity.
        val activity = packageManager?.let { manager ->
            manager.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                PendingIntent.getActivity(this, 0, sessionIntent, flag)
            }
        }
        // From API 35 the session is made without a media-button receiver component; below that
        // the MediaButtonReceiver component is passed, and if that constructor throws, a plain
        // session with the activity is made instead.
        val mediaSession = when {
            // ANDROID 15 VE ÜZERİ
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> {
                MediaSessionCompat(this, userAgent).apply {
                    isActive = true
                    if (activity != null) setSessionActivity(activity)
                }
            }

            else -> {
                try {
                    val eventReceiver = ComponentName(this, MediaButtonReceiver::class.java)

                    MediaSessionCompat(this, userAgent, eventReceiver, activity).apply {
                        isActive = true
                    }
                } catch (e: Exception) {
                    MediaSessionCompat(this, userAgent).apply {
                        isActive = true
                        if (activity != null) setSessionActivity(activity)
                    }
                }
            }
        }
        mMediaSession = mediaSession
        // Publishing the token lets browse clients reach this session.
        sessionToken = mediaSession.sessionToken

        // Connector commands go to the ForwardingPlayer, so session play, pause, next and previous
        // reach the service's own handling; prepare requests go to the preparer and the session
        // queue is built from playlistQueue.
        MediaSessionConnector(mMediaSession).apply {
            setPlayer(player)
            setPlaybackPreparer(mediaSessionConnectorPlaybackPreparer)
            setQueueNavigator(PlaylistQueueNavigator())
        }.also { mediaSessionConnector -> mMediaSessionConnector = mediaSessionConnector }

        // Event bus - mediaActionsState use
        eventBus.register(this)
        initNotificationChannel()
        // Registers a call state listener only when READ_PHONE_STATE is already granted; without
        // it, calls are not tracked at all.
        initReadPhoneState()
    }

    /**
     * Rebuilds the notification so its texts and icon are read again from playlistQueue.
     */
    private fun updatePlayerNotification() {
        playerNotificationManager.invalidate()
    }

    /**
     * Detaching the player removes the notification; showPlayerNotification attaches the player
     * again.
     */
    private fun hidePlayerNotification() {
        debug("hidePlayerNotification")
        playerNotificationManager.setPlayer(null)
    }

    /**
     * Runs each time the player turns READY and playing. Audiocasts get a chronometer plus rewind
     * and fast-forward; channels get neither. Next and previous appear only with more than one
     * queued item, matching the repeat mode and the size checks in nextTrack and prevTrack.
     */
    private fun showPlayerNotification() {
        debug("showPlayerNotification")
        playerNotificationManager.apply {
            when (playerType) {
                PlayerType.Audiocast -> {
                    setUseChronometer(true)
                    setUseStopAction(false)
                    setUsePlayPauseActions(true)
                    setUseRewindAction(true) // Geri Tuşu
                    setUseRewindActionInCompactView(true)
                    setUseFastForwardAction(true) //  İleri Tuşu
                    setUseFastForwardActionInCompactView(true)
                }
                else -> {
                    setUseChronometer(false)
                    setUsePlayPauseActions(true)
                    setUseRewindAction(false) //  Geri Tuşu
                    setUseRewindActionInCompactView(false)
                    setUseFastForwardAction(false) //  İleri Tuşu
                    setUseFastForwardActionInCompactView(false)
                }
            }

            // Backward Forward track
            if (playlistQueue.size > 1) {
                setUsePreviousActionInCompactView(true)
                setUseNextActionInCompactView(true)
                setUseNextAction(true)
                setUsePreviousAction(true)
            } else {
                setUsePreviousActionInCompactView(false)
                setUseNextActionInCompactView(false)
                setUseNextAction(false)
                setUsePreviousAction(false)
            }

            setPlayer(player)
        }
    }

    /**
     * A null intent, which the system passes when restarting a sticky service, returns at once.
     * Other intents go to MediaButtonReceiver.handleIntent, which turns media button intents into
     * session commands; this is skipped until onCreate has built the session.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        debug("onstartcommand")
        intent ?: return START_STICKY_COMPATIBILITY

        if (::mMediaSession.isInitialized) {
            mMediaSession.apply {
                MediaButtonReceiver.handleIntent(this, intent)
            }
        }

        return START_STICKY
    }

    /**
     * When the app's task is swiped away outside car mode, playback stops and the player's items
     * are dropped; in car mode playback goes on.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        if (!isCarUiMode(mContext)) {
            player.stop()
            player.clearMediaItems()
        }
        debug("ontastremoved")
    }

    /**
     * Releases the player, the session, the coroutines and the handler work before the superclass
     * finishes destruction.
     */
    override fun onDestroy() {
        releaseService()
        super.onDestroy()
    }

    fun getAutoPlayOnBoot(): Boolean {
        return autoPlayOnBoot
    }

    fun setAutoPlayOnBoot(newValue: Boolean) {
        autoPlayOnBoot = newValue
    }

    fun getFirstLoad(): Boolean {
        return firstLoad
    }

  fun setFirstLoad(newValue: Boolean) {
        firstLoad = newValue
    }

    // Methods
    fun init(data: Bundle) {
        // Starts a new queue from a bundle holding the queue, index, id, type and extras keys, as
        // built by makeBundleForMediaService. PLAYER_TYPE_KEY must hold a serialised PlayerType,
        // since the cast throws otherwise. playerType and the extras are applied before the queue
        // check, so they change even when the call returns early.
        val playlistQueue =
            data.getParcelableArrayList<PlaylistItem>(
                PLAYLIST_QUEUE_LIST_KEY
            )
        // A missing index or id defaults to 0.
        val playIndex = data.getInt(PLAYING_INDEX_KEY, 0)
        val playID = data.getInt(PLAYING_ID_KEY, 0)
        this.playerType =
            data.getSerializable(PLAYER_TYPE_KEY) as PlayerType
        val extras = data.getBundle(EXTRAS_TYPE_KEY)

        extras?.apply {
            // refreshURL is replaced only when the extras carry one, so a URL from an earlier
            // channel queue stays otherwise; both flags fall back to false when the extras lack
            // them.
            getString(REFRESH_PLAYLIST_URL_KEY)?.let { refreshPlaylistUrl ->
                this@FenomenMediaService.refreshURL = refreshPlaylistUrl
            }
            this@FenomenMediaService.autoPlayOnBoot =
                extras.getBoolean(INITIALIZE_BUT_NO_PLAY_KEY, false)
            this@FenomenMediaService.firstLoad =
                extras.getBoolean(FIRST_LOAD_SERVICE_KEY, false)
        }

        // A null list leaves everything after this point untouched.
        playlistQueue?.apply {
            // An empty list or the id already playing ends here: asking for the channel with id 12
            // while currentPlayingID is 12 does not restart it.
            if (this.isEmpty() || this@FenomenMediaService.currentPlayingID == playID) return
            // The old queue's retry count, pending refresh and audiocast timer are cleared before
            // the queue is swapped.
            this@FenomenMediaService.retryCount = 0
            this@FenomenMediaService.clearRefresh()
            this@FenomenMediaService.stopTimerTask()
            this@FenomenMediaService.playlistQueue.clear()
            this@FenomenMediaService.playlistQueue.addAll(this)
            // REPEAT_MODE_ALL for more than one item, so moving past the last item wraps to the
            // first.
            player.repeatMode = getPlaylistRepeatMode()
            // The true flag lets the player manage audio focus; that is what suppresses playback
            // during a call and ends the suppression afterwards.
            exoPlayerInstance.setAudioAttributes(getAudioAttributes(), true)
            // Audiocast URLs are playable as they are, so their items go to the player now,
            // starting at playIndex; channel items are set later by getSecureStreamUrl once the
            // stream URL is known.
            if (this@FenomenMediaService.playerType == PlayerType.Audiocast) {
                debug("playingIndex:$playIndex")
                this@FenomenMediaService.userWatchedTime = 0
                player.setMediaItems(this@FenomenMediaService.createMediaItemList(this), playIndex , C.TIME_UNSET)
                player.prepare()
            }
            // Index and id are stored before the callback and playControl, which both read them.
            this@FenomenMediaService.currentPlayingIndex = playIndex
            this@FenomenMediaService.currentPlayingID = playID

            fenomenMediaServiceCallbacks?.fenomenMediaServiceStartCompactPlayer(
                this@FenomenMediaService.playlistQueue,
                this@FenomenMediaService.currentPlayingIndex,
                this@FenomenMediaService.currentPlayingID,
                this@FenomenMediaService.playerType,
                this@FenomenMediaService.isPlaying()
            )
            // For channels this starts the stream URL request; for audiocasts it prepares and
            // plays the items set above.
            this@FenomenMediaService.playControl(this@FenomenMediaService.autoPlayOnBoot)
            // Channel queues with a refresh URL also start periodic refreshes from here.
            if (this@FenomenMediaService.playerType == PlayerType.Channel && this@FenomenMediaService.refreshURL != null) {
                this@FenomenMediaService.startRefreshToPlaylist()
            }
        }
    }

    /**
     * From API 31 a TelephonyCallback runs on the main executor; older versions use
     * PhoneStateListener. Both forward only the call state to onCallStateChange.
     */
    private fun initReadPhoneState() {
        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                telephonyManager.registerTelephonyCallback(mContext.mainExecutor, object :
                    TelephonyCallback(), TelephonyCallback.CallStateListener {
                    override fun onCallStateChanged(state: Int) {
                        this@FenomenMediaService.onCallStateChange(state)
                    }
                })
            } else {
                telephonyManager.listen(object : PhoneStateListener() {
                    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                        this@FenomenMediaService.onCallStateChange(state)
                    }
                }, PhoneStateListener.LISTEN_CALL_STATE)
            }
        }
    }

    /**
     * Sends stats for the item that getPlaylistWithExtras reports as current, on ioScope; the
     * audiocast timer calls this once per item.
     */
    private fun sendAudiocastStats() {
        getPlaylistWithExtras(
            this@FenomenMediaService.playlistQueue,
            this@FenomenMediaService.currentPlayingIndex,
            this@FenomenMediaService.playerType
        ) { playListWithExtras ->
            val currentPlayListItem = playListWithExtras.currentPlaylistItem
            ioScope.launch {
                this@FenomenMediaService.sendAudiocastStatsData(
                    currentPlayListItem
                )
            }
        }
    }

    /**
     * Notification channels exist from API 26 only. The old channel under
     * NOTIFICATION_PREV_CHANNEL_ID is deleted if present so it no longer shows in settings, then
     * the active channel is created.
     */
    private fun initNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationManagerCompat.from(mContext).apply {

                if (getNotificationChannel(NOTIFICATION_PREV_CHANNEL_ID) != null) {
                    deleteNotificationChannel(NOTIFICATION_PREV_CHANNEL_ID)
                }

                createNotificationChannel(createChannel())
            }
        }
    }

    /**
     * Low importance keeps the channel silent and public lockscreen visibility shows the controls
     * on the lock screen; the channel is registered, read back from the system and that copy is
     * returned.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(): NotificationChannel {
        val importance = NotificationManager.IMPORTANCE_LOW
        val notificationChannel =
            NotificationChannel(
                NOTIFICATION_ACTIVE_CHANNEL_ID,
                "2131886395",
                importance
            ).apply {
                description = "2131886394"
                setShowBadge(false)
                setImportance(NotificationManager.IMPORTANCE_LOW)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
        notificationManager.createNotificationChannel(notificationChannel)
        return notificationManager.getNotificationChannel(NOTIFICATION_ACTIVE_CHANNEL_ID)
    }

    /**
     * Ringing and off-hook both count as a call. Audiocasts remember their position; the pause
     * itself comes from the player losing audio focus. Returning to idle is ignored here, because
     * playback resumes when the suppression reason goes back to NONE.
     */
    private fun onCallStateChange(state: Int) {
        if ((state == TelephonyManager.CALL_STATE_RINGING) || (state == TelephonyManager.CALL_STATE_OFFHOOK)) {
            if (playerType == PlayerType.Audiocast) {
                resumePosition = player.currentPosition
            }
            isPhoneRinging = true
        }
    }

    /**
     * True only while sound is actually produced, so buffering and paused states count as not
     * playing, and seek, rewind and forward requests are ignored then.
     */
    fun isPlaying(): Boolean {
        return player.isPlaying
    }

    /**
     * Handles ReleasePlayer: channels stop their scheduled refresh, audiocasts remember where they
     * were, unless everything was played, and stop the timer; then playback pauses without
     * clearing the queue.
     */
    private fun breakOutToMusic() {
        if (playerType == PlayerType.Channel) {
            clearRefresh()
        }
        if (playerType == PlayerType.Audiocast) {
            // player is "ENDED" if playback stopped because everything was played
            resumePosition = if (player.playbackState == ExoPlayer.STATE_ENDED) {
                null
            } else {
                player.currentPosition
            }
            stopTimerTask()
        }
        pauseMedia()
    }

    // Geri almak için
    private fun backwardTrack() {
        // Works only while playing. At 9,000 ms the target 9,000 - 15,000 is negative, so the item
        // restarts from its default position; at 40,000 ms it seeks to 25,000 ms in the same item.
        if (isPlaying()) {
            if (player.currentPosition - fastAndBackForwardTime < 0L) {
                player.seekTo(currentPlayingIndex, C.TIME_UNSET)
            } else {
                player.seekTo(
                    currentPlayingIndex,
                    player.currentPosition - fastAndBackForwardTime
                )
            }
        }
    }

    // İleri almak için
    private fun fastForwardTrack() {
        // Only while playing; at 40,000 ms it seeks to 55,000 ms in the current item, and the
        // target is not compared with the duration here.
        if (isPlaying()) {
            player.seekTo(
                currentPlayingIndex,
                player.currentPosition + fastAndBackForwardTime
            )
        }
    }

    /**
     * Needs a connection and more than one queued item. Because such queues repeat all, a previous
     * item always exists: with three items at index 0 it plays index 2. playMedia then also
     * restarts the channel refresh and resolves a new stream URL.
     */
    internal fun prevTrack() {
        if (mContext.isInternetAvailable()) {
            if (player.hasPreviousMediaItem() && playlistQueue.size > 1) {
                playMedia(player.previousMediaItemIndex)
            }
        }
    }

    /**
     * Same checks as prevTrack; with three items at index 2, repeat-all makes the next index 0.
     */
    internal fun nextTrack() {
        if (mContext.isInternetAvailable()) {
            if (player.hasNextMediaItem() && playlistQueue.size > 1) {
                playMedia(player.nextMediaItemIndex)
            }
        }
    }

    /**
     * Only pauses; the player stays prepared, so the notification and the queue remain.
     */
    private fun stopMedia() {
        pauseMedia()
    }

    internal fun pauseMedia() {
        // playWhenReady, so a pause while the stream still buffers holds too.
        if (exoPlayerInstance.playWhenReady) {
            // exoPlayerInstance is used because player.pause() would route back here through
            // handleNtfAndMediaSessionPlayPause and stopMedia.
            exoPlayerInstance.pause()
        }
    }

    /**
     * C.TIME_UNSET is negative, so without a saved position there is no seek. A saved position,
     * say 120,000 ms, is applied to the current item and prepare() brings the player back from
     * IDLE after an error. resumePosition is not cleared here, so a later playMedia still prefers
     * it.
     */
    internal fun resumeMedia() {
        val seekTo = resumePosition ?: C.TIME_UNSET
        if (seekTo > 0) {
            player.seekTo(currentPlayingIndex, seekTo)
            player.prepare()
        }
        playControl()
    }

    /**
     * Chooses the item in this order: the index passed in, then currentPlayingIndex if set, then
     * the player's current window. The position is resumePosition when one is saved, else the
     * argument, so playMedia(2) with resumePosition 30,000 starts item 2 at 30,000 ms. For a
     * non-negative target currentPlayingIndex is left as it is here; the seek discontinuity
     * handler copies the player's index back.
     */
    internal fun playMedia(seekToPlayingIndex: Int? = null, seekToPosition: Long = C.TIME_UNSET) {
        // With neither player items nor a queue there is nothing to play.
        if (mediaItems.size == 0 && playlistQueue.size == 0) return

        var seekTo = seekToPlayingIndex ?: if (currentPlayingIndex < 0) {
            player.currentWindowIndex
        } else {
            currentPlayingIndex
        }

        var position = resumePosition ?: seekToPosition

        isBehindLiveException(playerErrorType)

        // Channel plays restart the refresh cycle from now, removing any pending refresh first.
        if (playerType == PlayerType.Channel) {
            refreshURL?.apply {
                clearRefresh()
                startRefreshToPlaylist()
            }
        }

        // A negative index passed in, such as -1, falls back to the first item.
        if (seekTo < 0) {
            currentPlayingIndex = 0
            seekTo = 0
        }

        currentPlayingID =
            this@FenomenMediaService.findPlayingID(this@FenomenMediaService.playlistQueue, seekTo)

        // For channels playControl then replaces the player's items and starts again at
        // currentPlayingIndex.
        player.seekTo(seekTo, position)
        playControl()
    }

    /**
     * True only for ERROR_CODE_BEHIND_LIVE_WINDOW; null or any other error gives false.
     */
    private fun isBehindLiveException(sourceException: PlaybackException?): Boolean {
        var behindLiveException = false
        sourceException?.apply {
            if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                behindLiveException = true
                debug("BEHIND_LIVE_EXCEPTION_ERROR")
            }
        }

        return behindLiveException
    }

    /**
     * Two or more items give REPEAT_MODE_ALL and one item gives REPEAT_MODE_OFF, so only
     * single-item queues can reach STATE_ENDED.
     */
    private fun getPlaylistRepeatMode(): Int {
        return if (playlistQueue.size > 1) {
            Player.REPEAT_MODE_ALL
        } else {
            Player.REPEAT_MODE_OFF
        }
    }

    /**
     * Speech content for audiocasts and music otherwise; init applies these with audio focus
     * handling turned on.
     */
    private fun getAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(
                if (playerType != PlayerType.Audiocast) {
                    C.CONTENT_TYPE_MUSIC
                } else {
                    C.CONTENT_TYPE_SPEECH
                }
            ).build()
    }

    /**
     *
     *  SERVİSE UPDATE URL GEÇME
     *
     */
    private fun startRefreshToPlaylist(retryCount: Int = 0) {

        // Fetches refreshURL, parses it as a ChannelListResponse and, only while playerType is
        // still Channel, replaces the queue and schedules itself after refreshTime seconds.
        // Starting at 99999 means that when no channel reports a positive remaining time, the next
        // refresh waits 99999 seconds. The retryCount parameter belongs to this chain: a failing
        // request is tried again at once up to three more times, and after that nothing is
        // scheduled.
        this@FenomenMediaService.refreshTime = 99999 // Burada başlanıyor

        ioScope.launch {
            try {
                // With no refreshURL nothing is fetched and nothing is scheduled.
                refreshURL?.let {
                    val refreshResult =
                        repository.getDynamicDataServiceFromUrl(it)
                    val refreshResultObjectJson =
                        Gson().toJson(refreshResult)

                    val channelListResponse =
                        Gson().fromJson(
                            refreshResultObjectJson,
                            ChannelListResponse::class.java
                        )
                    // If the type changed away from Channel while the request ran, the reply is
                    // dropped and the chain ends.
                    channelListResponse.data?.list?.takeIf { this@FenomenMediaService.playerType == PlayerType.Channel }?.apply {
                        val playListQueueList = arrayListOf<PlaylistItem>()
                        this.forEach { channel ->
                            playListQueueList.add(
                                prepareChannelItem(channel)
                            )
                            // Example: first timeline entries with 40, 0 and 125 remaining seconds
                            // give refreshTime 40, so the next refresh runs after 40,000 ms; 0 and
                            // negative values fall outside the 1 until refreshTime range.
                            channel.timeline?.firstOrNull()?.remainingSeconds?.toInt()?.apply {
                                if (this in 1..<this@FenomenMediaService.refreshTime) {
                                    this@FenomenMediaService.refreshTime = this
                                }
                            }
                        }

                        // Replacing the queue does not touch the player's items, so the current
                        // stream continues while titles update.
                        this@FenomenMediaService.updateQueue(playListQueueList)

                        // The delay is refreshTime seconds turned into milliseconds.
                        this@FenomenMediaService.mHandler.postDelayed(
                            this@FenomenMediaService.refreshChannelRunnable,
                            this@FenomenMediaService.refreshTime * 1000L
                        )

                    }
                }

            } catch (t: Exception) {
                debug("refresh :$t")
                if (retryCount < 3) {
                    startRefreshToPlaylist(retryCount + 1)
                }
            }
        }

    }

    /**
     * Returns the id at the index, defaulting to currentPlayingIndex, and 0 when the index is out
     * of range or the item has no id. Example: ids 7 and 9 with index 1 give 9; index 5 gives 0.
     */
    private fun findPlayingID(
        findingFromPlaylistQueue: ArrayList<PlaylistItem>,
        findingIndex: Int? = null
    ): Int {
        var foundID = 0
        val seekToIndex = findingIndex ?: currentPlayingIndex
        findingFromPlaylistQueue.forEachIndexed { index, playlistItem ->
            if (index == seekToIndex) {
                foundID = playlistItem.id ?: 0
                return foundID
            }
        }

        return foundID
    }

    /**
     * Returns the first index whose id matches, or 0 when none does, so an unknown id plays the
     * first item. Example: ids 5, 8 and 13 with id 8 give 1.
     */
    private fun findPlayingIndex(findingFromPlaylistQueue: ArrayList<PlaylistItem>, id: Int): Int {
        var foundIndex = 0
        findingFromPlaylistQueue.forEachIndexed { index, playlistItem ->
            if (playlistItem.id != null && playlistItem.id == id) {
                foundIndex = index
                return foundIndex
            }
        }

        return foundIndex
    }

    /**
     * Radio items show artistTitle as title and songTitle as subtitle, with owner as description
     * only when playingSongInfo is set, and a duration of -1. Other items show artistTitle -
     * songTitle as title and owner as subtitle. Example: artist A, song B and owner C on an
     * audiocast give title A - B and subtitle C. A null item yields a description holding only the
     * album art extras.
     */
    private fun createMediaDescription(playlistItem: PlaylistItem?): MediaDescriptionCompat {
        val extras = Bundle()
        // Whatever bitmap the notification currently holds, placeholder or downloaded, goes in as
        // album art.
        trackImage?.apply {
            extras.putParcelable(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, this)
        }

        return MediaDescriptionCompat.Builder().apply {
            playlistItem?.apply {
                var finalOwner: String? = ""
                var finalSongTitle = songTitle
                var finalSubTitle = artistTitle
                if (isRadio) {
                    finalOwner = if (playingSongInfo) this.owner else ""
                    extras.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1L)
                } else {
                    finalSubTitle = "${this.artistTitle} - ${this.songTitle}"
                    finalSongTitle = owner
                }

                extras.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, finalOwner)
                extras.putString(
                    MediaMetadataCompat.METADATA_KEY_ARTIST,
                    finalSongTitle
                )
                extras.putString(
                    MediaMetadataCompat.METADATA_KEY_TITLE,
                    finalSubTitle
                )
                extras.putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                    finalSubTitle
                )

                setTitle(finalSubTitle)
                setSubtitle(finalSongTitle)
                setDescription(finalOwner)
                setMediaId(id.toString())
                setExtras(extras)
                image?.apply {
                    // Icons are requested at 250 by 250, the same size as the notification image.
                    setIconUri(Uri.parse(image.getImageWithSize(250, 250)))
                }
                media?.apply {
                    // An empty media string leaves the media URI unset.
                    if (this.isNotEmpty()) {
                        setMediaUri(Uri.parse(media))
                    }
                }

            }
        }.build()
    }

    /**
     * Empties both mediaItems and the player's item list before refilling, so the player keeps
     * nothing from the previous queue; returns mediaItems itself, which player.setMediaItems then
     * receives.
     */
    private fun createMediaItemList(dataSource: ArrayList<PlaylistItem>): ArrayList<MediaItem> {
        if (mediaItems.size > 0) {
            mediaItems.clear()
            // For refreshPlaybackList
            player.clearMediaItems()
        }

        dataSource.forEach { playlistItem ->
            mediaItems.add(buildMediaItem(playlistItem.media.toString(), playlistItem.media.toString()))
        }

        return mediaItems
    }

    private fun buildMediaItem(
        mediaTag: String,
        currentMediaUri: String
    ): MediaItem {
        // The URI serves as media id and tag, which is what the playing log prints.
        return MediaItem.Builder().setUri(currentMediaUri).setMediaId(currentMediaUri)
            .setTag(mediaTag).build()
    }

    /**
     * The listener is removed before release, so release delivers no further state changes to
     * playerListener. Then the session is deactivated and released, coroutines are cancelled,
     * pending refresh and timer work is removed and the callback is told no item is playing.
     */
    private fun releaseService() {
        debug("release service")
        player.apply {
            removeListener(playerListener)
            release()
        }
        mMediaSessionConnector.apply {
            mediaSession.isActive = false
            mediaSession.release()

            setPlayer(null)
        }
        job.cancel()
        retryCount = 0
        eventBus.unregister(this)
        clearRefresh()
        stopTimerTask()
        fenomenMediaServiceCallbacks?.fenomenMediaServicePlayingIdChanged()
    }

    /**
     * Only removes a refresh waiting on the handler; a refresh request already running on ioScope
     * still completes and schedules the next one.
     */
    private fun clearRefresh() {
        mHandler.removeCallbacks(refreshChannelRunnable)
    }

    /**
     * Unknown callers get null and cannot browse. Known ones get the root FENOMEN_MEDIA_ROOT_ID,
     * which aoLoadDataFromServer maps to the feed URL, plus extras announcing search support and
     * list style for both browsable and playable items.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {

        // To ensure you are not allowing any arbitrary app to browse your app's contents, you
        // need to check the origin:
        if (!packageValidator.isKnownCaller(clientPackageName, clientUid)) {
            // If the request comes from an untrusted package, return null. No further calls will
            // be made to other media browsing methods.

            return null
        }
        val extras = Bundle()
        extras.putBoolean(
            MEDIA_SEARCH_SUPPORTED,
            true
        )// Set to true
        extras.putBoolean(
            CONTENT_STYLE_SUPPORTED,
            true
        )
        extras.putInt(
            CONTENT_STYLE_BROWSABLE_HINT,
            CONTENT_STYLE_LIST
        )
        extras.putInt(
            CONTENT_STYLE_PLAYABLE_HINT,
            CONTENT_STYLE_LIST
        )
        return BrowserRoot(FENOMEN_MEDIA_ROOT_ID, extras)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // The result is detached so it can be sent from a coroutine after the network load.
        result.detach()
        // This cancels the browse loads and searches still running on aoIoScope. Playlist
        // refreshes and stream-URL requests on ioScope and getSecureStreamIOScope go on.
        this@FenomenMediaService.aoIoScope.coroutineContext.cancelChildren()

        // When the session currently shows an error message, aoShowError is called with no
        // arguments before the new load starts.
        if (::mMediaSessionConnector.isInitialized) {
            mMediaSessionConnector.apply {
                if(this.mediaSession.getController().playbackState.errorMessage != null ){
                    this@FenomenMediaService.aoShowError()
                }
            }
        }
        debug("parentId:$parentId, FENOMEN_MEDIA_ROOT_ID:FenomenAutoRootID")

        // The root is served from aoHomeMenuList when it has content. The cache is filled only
        // from a non-empty reply, so an empty or failed root load is fetched again next time.
        if (parentId == FENOMEN_MEDIA_ROOT_ID) {
            if (this@FenomenMediaService.aoHomeMenuList.size > 0) {
                result.sendResult(this@FenomenMediaService.aoHomeMenuList)
                return
            }
            this@FenomenMediaService.aoIoScope.launch {
                val loadedDataFromServer = aoLoadDataFromServer(parentId)
                if (loadedDataFromServer.size > 0) {
                    if (this@FenomenMediaService.aoHomeMenuList.size > 0) {
                        this@FenomenMediaService.aoHomeMenuList.clear()
                    }
                    this@FenomenMediaService.aoHomeMenuList.addAll(loadedDataFromServer)
                }
                result.sendResult(loadedDataFromServer)

            }

        } else {
            // Any other parentId is a service URL taken from a browsable item and is loaded each
            // time without caching.
            this@FenomenMediaService.aoIoScope.launch {
                val loadedDataFromServer = aoLoadDataFromServer(parentId)
                result.sendResult(loadedDataFromServer)
            }
        }
    }

    /**
     * Reads the meta object from the reply's JSON; a reply without meta throws JSONException,
     * which aoLoadDataFromServer catches and answers with an empty list.
     */
    private fun getMeta(stringJSON: String): Meta {
        val meta  = JSONObject(stringJSON).getJSONObject("meta")
        return Gson().fromJson(meta.toString(), Meta::class.java)
    }


    /**
     * Turns one server reply into browse items. The root id maps to the feed URL and other ids
     * serve as URLs directly, since browsable items carry their service URL as media id.
     * meta.screenType and meta.appClass pick the parser: CATEGORY gives browsable categories, LIST
     * Channels gives playable channels, LIST AudioCast gives browsable modules and VIEW AudioCast
     * gives playable episodes; any other pair gives an empty list. Playable lists also replace
     * aoLastLookedList.
     */
    override suspend fun aoLoadDataFromServer(requestId: String): MutableList<MediaBrowserCompat.MediaItem> {
        val url = if(requestId == FENOMEN_MEDIA_ROOT_ID)  toAndroidAutoFeed else requestId
        debug("request TO : $url")
        val defaultDimWidth = 100
        val defaultDimHeight = 100
        val dataList = mutableListOf<MediaBrowserCompat.MediaItem>()
        try {
            val postParamHM = this@FenomenMediaService.appContainer.providePostParams().getPostData()
            // These two parameters are added on top of the default post data for every browse
            // request.
            postParamHM["client"] = "carplay"
            postParamHM["version"] = "7"
            val dynamicData = repository.getDynamicDataServiceFromUrl(url, postParamHM)
            val jsonObj = Gson().toJson(dynamicData)
            this@FenomenMediaService.getMeta(jsonObj).let { meta ->

                meta.appClass?.let { appClass ->
                    meta.screenType?.let { screenType ->
                        when (screenType) {
                            // Within CATEGORY, an unknown appClass returns the empty list at once.
                            CATEGORY -> when (appClass) {
                                "AudioCast",
                                "CarPlay",
                                "Home",
                                "Channels" ->

                                    Gson().fromJson<CategoryResponse<Modules<ModuleItems>>>(
                                        jsonObj,
                                        AoLoadDataFromServerCategoryToken().type
                                    ).data?.let { categories ->
                                        categories.forEach { category: Modules<ModuleItems> ->
                                            dataList.add(
                                                aoCreateMediaItem(
                                                    category.serviceURL.toString(),
                                                    category.name.toString(),
                                                    "",
                                                    "",
                                                    Uri.parse(
                                                        category.image.getImageWithSize(
                                                            defaultDimWidth,
                                                            defaultDimHeight
                                                        )
                                                    ),
                                                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                                                )
                                            )
                                        }
                                    }

                                else -> return dataList
                            }

                            LIST -> {
                                when (appClass) {
                                    "Channels" -> {
                                        // Every channel item carries extras with the Channel type,
                                        // a -1 duration and toRadios under
                                        // REFRESH_PLAYLIST_URL_KEY, the key init reads for
                                        // refreshes.
                                        Gson().fromJson(
                                            jsonObj,
                                            ChannelListResponse::class.java
                                        ).let { channelList ->
                                            val mediaExtras = bundleOf(
                                                PLAYER_TYPE_KEY to PlayerType.Channel.value,
                                                MediaMetadataCompat.METADATA_KEY_DURATION to -1L,
                                                REFRESH_PLAYLIST_URL_KEY to toRadios
                                            )
                                            channelList.data?.list?.let { channels ->
                                                val playlist = arrayListOf<PlaylistItem>()
                                                // Channel media ids are channel.ID strings, which
                                                // onPrepareFromMediaId parses as integers and looks
                                                // up in the playlist saved below.
                                                channels.forEach { channel: ModuleItemsForChannel ->
                                                    playlist.add(prepareChannelItem(channel))
                                                    dataList.add(
                                                        aoCreateMediaItem(
                                                            channel.ID.toString(),
                                                            channel.name.toString(),
                                                            channel.motto ?: "",
                                                            "",
                                                            Uri.parse(
                                                                channel.image.getImageWithSize(
                                                                    defaultDimWidth,
                                                                    defaultDimHeight
                                                                )
                                                            ),
                                                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                                            mediaExtras
                                                        )
                                                    )
                                                }
                                                this@FenomenMediaService.aoUpdateLastLookedList(
                                                    playlist
                                                )
                                            }


                                        }
                                    }

                                    "AudioCast" -> {

                                        // Audiocast lists are browsable; their media id is the
                                        // module's service URL, which onLoadChildren loads next.
                                        Gson().fromJson<ListResponse<ModuleItemsForAudiocast>>(
                                            jsonObj,
                                            AoLoadDataFromServerListToken().type
                                        ).data?.list?.let { modules ->
                                            modules.forEach { module: ModuleItemsForAudiocast ->
                                                dataList.add(
                                                    aoCreateMediaItem(
                                                        module.serviceURL.toString(),
                                                        module.name.toString(),
                                                        "",
                                                        "",
                                                        Uri.parse(
                                                            module.image.getImageWithSize(
                                                                defaultDimWidth,
                                                                defaultDimHeight
                                                            )
                                                        ),
                                                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                                                    )
                                                )

                                            }
                                        }


                                    }

                                    else -> {}
                                }
                            }

                            VIEW -> {
                                when (appClass) {
                                    "AudioCast" -> {
                                        // Episode items show artist - song as title and owner as
                                        // subtitle, and carry only the Audiocast type in their
                                        // extras.
                                        Gson().fromJson(
                                            jsonObj,
                                            AudiocastViewResponse::class.java
                                        ).let { audiocastViewResponse ->
                                            val mediaExtras = bundleOf(
                                                PLAYER_TYPE_KEY to PlayerType.Audiocast.value
                                            )
                                            val playlist = arrayListOf<PlaylistItem>()
                                            audiocastViewResponse.data?.list?.let { modules ->
                                                modules.forEach { module: ModuleItemsForAudiocast ->
                                                    prepareAudioCastItem(module)
                                                        .let { playlistItem ->
                                                            playlist.add(playlistItem)
                                                            dataList.add(
                                                                aoCreateMediaItem(
                                                                    module.ID.toString(),
                                                                    "${playlistItem.artistTitle} - ${playlistItem.songTitle}",
                                                                    playlistItem.owner.toString(),
                                                                    "",
                                                                    Uri.parse(
                                                                        module.image.getImageWithSize(
                                                                            defaultDimWidth,
                                                                            defaultDimHeight
                                                                        )
                                                                    ),
                                                                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                                                    mediaExtras
                                                                )
                                                            )
                                                        }

                                                }

                                                // The saved playlist keeps the order of the items
                                                // sent, so a chosen id maps to the matching queue
                                                // index.
                                                this@FenomenMediaService.aoUpdateLastLookedList(
                                                    playlist
                                                )

                                            }
                                        }
                                    }

                                    else -> {}
                                }
                            }

                            else -> {}
                        }
                    }
                }


            }
        } catch (t: Exception) {
            // The URL goes into the error extras so internetAvailable can later ask for these
            // children again.
            val extra = bundleOf(
                ANDROID_AUTO_REFRESH_URL_KEY to url
            )
            // Only a missing connection produces a visible error, and only when the lifecycle
            // callbacks exist; other failures return whatever dataList holds by then.
            if (t is NoInternetException) {
                applicationLifeCycle?.let { lifeCycle ->

                    val noInternetMessage = if (lifeCycle.mainActivityState == FenomenApplicationState.CREATED) {
                            // With the main activity state CREATED the exception's own message is
                            // shown, otherwise the localised no-internet text with the app name.
                            t.message.toString()
                        } else {
                            String.format(
                                mResources.getString(R.string.txt_no_internet),
                                mResources.getString(R.string.app_name)
                            )
                        }

                    aoShowError(
                        noInternetMessage,
                        extra,
                        Status.NO_NETWORK.value
                    )
                }
            }

        }
        return dataList
    }

    /**
     * Replaces the contents but keeps the same list object.
     */
    override fun aoUpdateLastLookedList(list: ArrayList<PlaylistItem>) {
        if (this@FenomenMediaService.aoLastLookedList.size > 0) aoLastLookedList.clear()
        this@FenomenMediaService.aoLastLookedList.addAll(list)
    }

    /**
     * Does nothing before the connector exists. A non-empty message sets a custom error with the
     * code and extras; a null or empty one clears it. Invalidating the playback state pushes the
     * change to controllers, and internetAvailable later reads the NO_NETWORK code and extras back
     * from there.
     */
    override fun aoShowError(errorMessage: String?, extras: Bundle, errorCode: Int) {
        if (::mMediaSessionConnector.isInitialized) {
            mMediaSessionConnector.apply {
                if (!errorMessage.isNullOrEmpty()) {
                    setCustomErrorMessage(errorMessage, errorCode, extras)
                } else {
                    setCustomErrorMessage(null)
                }
                invalidateMediaSessionPlaybackState()
            }
        }
    }

    /**
     * type is FLAG_BROWSABLE or FLAG_PLAYABLE; extras are attached only when given.
     */
    override  fun aoCreateMediaItem(
        mediaId: String,
        title: String,
        subtitle: String,
        description: String,
        iconUri: Uri,
        type: Int,
        extras: Bundle?,
    ): MediaBrowserCompat.MediaItem {

        val descriptionBuilder = MediaDescriptionCompat.Builder().apply {
            setMediaId(mediaId)
            setTitle(title)
            setSubtitle(subtitle)
            setDescription(description)
            setIconUri(iconUri)
            extras?.apply {
                setExtras(this)
            }
        }

        return MediaBrowserCompat.MediaItem(descriptionBuilder.build(), type)
    }

    /**
     * Queue'da update edilen buraya geliyor.
     */
    private fun updateQueue(updatedPlaylist: ArrayList<PlaylistItem>) {

        // Replaces the queue contents in place; the player's items are left alone, so the running
        // stream goes on and the new entries take effect at the next playControl.
        playlistQueue.clear()
        playlistQueue.addAll(updatedPlaylist)

        // Session queue and notification are refreshed only once the player has items, since both
        // read the queue by player index.
        if (mediaItems.size > 0 && playlistQueue.size > 0) {

            mMediaSessionConnector.invalidateMediaSessionQueue()

            updatePlayerNotification()
        }

        // The callback hears every update, with or without player items.
        fenomenMediaServiceCallbacks?.fenomenMediaServiceUpdatedPlaylistQueue(playlistQueue)

    }

    /**
     * Play requests from the session or notification: channels go through playMedia so a fresh
     * stream URL is fetched, audiocasts through resumeMedia to keep their position. Pause and stop
     * both pause. The return value is the requested play state.
     */
    private fun handleNtfAndMediaSessionPlayPause(playWhenReady: Boolean): Boolean {
        if (playWhenReady) {
            if (playerType == PlayerType.Channel) {
                playMedia()
            } else {
                resumeMedia()
            }
            return true
        }

        stopMedia()
        return false
    }

    /**
     * *** | TİMER TASK | ***
     */
    fun startTimerTask(): Boolean {
        // Posts the timer with no delay, so the first tick runs on the next handler turn; the
        // result is false when the handler's looper is quitting.
        return mHandler.postDelayed(timerTaskRemainingTime, 0)
    }

    /**
     * Removes every pending post of the timer runnable.
     */
    fun stopTimerTask() {
        mHandler.removeCallbacks(timerTaskRemainingTime)
    }

    /**
     * Runs once per second while an audiocast plays. Each tick posts a sticky
     * EBMediaPlayerTimerInfo in whole seconds: at 65,400 ms of a 300,000 ms item it reports
     * position 65, duration 300 and 235 remaining.
     */
    private val timerTaskRemainingTime: Runnable = object : Runnable {
        override fun run() {

            val currentPosition =
                TimeUnit.MILLISECONDS.toSeconds(player.currentPosition)
                    .toInt()
            val totalDuration =
                TimeUnit.MILLISECONDS.toSeconds(player.duration)
                    .toInt()
            val remainingPosition = totalDuration - currentPosition

            eventBus?.postSticky(
                EBMediaPlayerTimerInfo(
                    duration = totalDuration,
                    currentPosition = currentPosition,
                    remainingSecond = remainingPosition,
                    playerType = this@FenomenMediaService.playerType
                )
            )

            // While the position is still 0 the runnable reposts itself at once without counting,
            // so userWatchedTime starts with real progress.
            if (currentPosition == 0) {
                mHandler.postDelayed(this, 0)
                return
            }

            // Configured stats threshold in seconds, 30 when the config has none.
            val audiocastStatsMinSeconds =
                this@FenomenMediaService.fenomenApplication.appConfig?.config?.audiocastStatsMinSeconds
                    ?: 30

            // Items not longer than the threshold use 30 instead: with a 60-second threshold, a
            // 2,700-second item sends stats after 60 counted ticks and a 45-second item after 30.
            val minSeconds =
                if (totalDuration > audiocastStatsMinSeconds) audiocastStatsMinSeconds else 30

            // Equality rather than a lower bound means stats go out once per item until
            // userWatchedTime is reset.
            if (userWatchedTime == minSeconds) {
                sendAudiocastStats()
            }
            userWatchedTime += 1

            // Reposting keeps the one-second cadence until stopTimerTask removes it.
            mHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Loads the image with Glide into a CustomTarget. When it arrives it replaces trackImage, goes
     * to the notification through the callback and refreshes session metadata, so the album art in
     * the description updates too. Failed loads leave the placeholder, since only onResourceReady
     * changes trackImage; exceptions thrown while starting the load are logged.
     */
    private fun startNtfImageDownload(
        callback: PlayerNotificationManager.BitmapCallback,
        imageURL: String,
        retryCount: Int = 0
    ) {
        try {
            Glide.with(mContext).asBitmap().load(imageURL.toUri()).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    this@FenomenMediaService.trackImage = resource
                    callback.onBitmap(this@FenomenMediaService.trackImage!!)
                    this@FenomenMediaService.mMediaSessionConnector.invalidateMediaSessionMetadata()
                }
                override fun onLoadCleared(placeholder: Drawable?) {}

            })
        } catch(ex: Exception){
            debug("getCurrentLargeIcon:$ex")
        }

    }

    /**
     * Only errors with a positive code are retried. The retry replays the current item through
     * playMedia at the saved audiocast position or the default one; playMedia reads resumePosition
     * before it and playerErrorType are cleared.
     */
    private  fun handleError(errorType: PlaybackException) {
        if (errorType.errorCode > 0) {
            debug("****** HATA -> handleError() -> " + errorType.errorCode + " ******")

           // Example: retryCount 0 retries and becomes 1; a second error before any reset is not
           // retried, since 1 equals minimumRetryCount.
           if(retryCount != minimumRetryCount){
               if (resumePosition != null) {
                   playMedia(seekToPosition = resumePosition!!)
               } else {
                   playMedia(seekToPosition = C.TIME_UNSET)
               }

               playerErrorType = null
               resumePosition = null
               retryCount += 1
           }
        }
    }

    private fun playControl(autoPlayOnBoot: Boolean = false) {
        // The callback of getPlaylistWithExtras receives the current item in currentPlaylistItem.
        // Channels post LOADING, mark the stream request active and fetch a new stream URL on
        // getSecureStreamIOScope; audiocasts play the items already set.
        getPlaylistWithExtras(playlistQueue, currentPlayingIndex, playerType) { data ->

            val currentPlay = data.currentPlaylistItem
            if (playerType == PlayerType.Channel) {
                this@FenomenMediaService.secureStreamRequestIsActive = true
                postUIPlaybackState(
                    MediaActions.LOADING,
                    playerType
                ) { ebMediaActionState ->
                    eventBus.postSticky(ebMediaActionState)
                }
                this@FenomenMediaService.getSecureStreamIOScope.launch {
                    this@FenomenMediaService.getSecureStreamUrl(
                        currentPlay,
                        autoPlayOnBoot
                    )
                }
            } else {
                // Plays on exoPlayerInstance, not player, because the forwarding play() calls
                // handleNtfAndMediaSessionPlayPause, which leads back to playControl and would
                // loop. prepare() brings the player back from IDLE after an error and does nothing
                // otherwise.
                exoPlayerInstance.prepare()
                exoPlayerInstance.play()
            }
        }

    }

    /**
     * Posts the item's seoName and the current quality index to the item's media URL, then reads
     * data.URL from the reply as the playable stream. Only the copy of the current item gets the
     * new URL. The whole list is rebuilt so the player's items stay index-aligned with
     * playlistQueue, while playlistQueue keeps the request endpoint, so every play asks for a
     * fresh URL. A failure is logged and posts STOP.
     */
    internal suspend fun getSecureStreamUrl(currentItem: PlaylistItem, autoPlayOnBoot: Boolean) {
        currentItem.seoName.let { channelSeo ->
            try {
                val postParamHM = appContainer.providePostParams().getPostData()
                // The request sends the item's seoName as URL to the item's media string, which
                // for queue items is the request endpoint.
                postParamHM["URL"] = channelSeo.toString()
                postParamHM["qualityIndex"] = this@FenomenMediaService.currentQualityIndex.toString()
                // The deferred is awaited right away, so the request finishes before anything
                // below runs.
                val streamUrlResponse by lazyDeferred {
                    repository.getDynamicDataServiceFromUrl(
                        currentItem.media.toString(),
                        postParamHM
                    )
                }
                streamUrlResponse.await().let { dynamicData ->
                    val dynamicDataJson = Gson().toJson(dynamicData)
                    val rootObject = JSONObject(dynamicDataJson)
                    // Replies with no JSON object under data leave the player and the active flag
                    // as they were.
                    if (rootObject.has("data")) {
                        if (rootObject.get("data") is JSONObject) {
                            val dataObject = rootObject.getJSONObject("data")
                            // A missing URL field throws JSONException, which the catch below
                            // turns into STOP.
                            val streamUrl = dataObject.getString("URL")
                            // type is read only for this check: getString throws when it is
                            // absent, so such a reply also counts as a failure.
                            dataObject.getString("type")

                            val playlistWithSecureStreamUrl = arrayListOf<PlaylistItem>()
                            this@FenomenMediaService.playlistQueue.forEach { item ->
                                val playListItem = item.copy()
                                // Items are matched by id, so every queue entry sharing the
                                // current id gets the stream URL.
                                if (playListItem.id == currentItem.id) {
                                    playListItem.media = streamUrl.toString()
                                }
                                playlistWithSecureStreamUrl.add(playListItem)
                            }
                            // Example: three channels with index 1 give items endpoint 0, stream
                            // URL 1 and endpoint 2, starting item 1 at its default position.
                            player.setMediaItems(
                                this@FenomenMediaService.createMediaItemList(
                                    playlistWithSecureStreamUrl
                                ),
                                this@FenomenMediaService.currentPlayingIndex,
                                C.TIME_UNSET
                            )
                            player.prepare()
                            // firstLoad is true only for the first stream after an init that asked
                            // for it: that stream plays or stays paused by autoPlayOnBoot, and
                            // later requests always play. exoPlayerInstance is used so the
                            // ForwardingPlayer's play override does not run.
                            if (this.firstLoad) {
                                if (autoPlayOnBoot) {
                                    exoPlayerInstance.play()
                                } else {
                                    exoPlayerInstance.pause()
                                }
                                firstLoad = false
                            } else {
                                exoPlayerInstance.play()
                            }
                            // Clearing the local copy does not touch mediaItems, which was built
                            // from it before.
                            playlistWithSecureStreamUrl.clear()
                            this@FenomenMediaService.secureStreamRequestIsActive = false
                        }
                    }
                }
            } catch (t: Exception) {
                debug("hata oldu $t")
                // Without a stream the player stops, so the UI leaves LOADING.
                this@FenomenMediaService.secureStreamRequestIsActive = false
                postUIPlaybackState(MediaActions.STOP, playerType) { eventBus.postSticky(it) }
            }
        }
    }

    /**
     * ANDROID AUTO - onPrepareFromSearch
     */
    suspend fun search(query: String) {
        // The query text is only logged: every search loads the full toRadios channel list and
        // starts at the channel whose ID equals RADYO_FENOMEN_CHANNEL_ID. When no channel matches,
        // the index stays 0 and the bundle carries neither type nor refresh URL, so playerType
        // changes only if 0 equals a PlayerType value.
        debug("gelen query :$query")
        try {
            val queueListQuery = arrayListOf<PlaylistItem>()
            val bundleExtra = Bundle()
            var playingIndexQuery = 0
            repository.getDynamicDataServiceFromUrl(toRadios).let { dynamicData ->
                val dynamicDataJson = Gson().toJson(dynamicData)
                val channelList = Gson().fromJson(dynamicDataJson, ChannelListResponse::class.java)
                channelList.data?.list?.apply {
                    this.forEachIndexed { index: Int, channel: ModuleItemsForChannel ->
                        channel.ID?.let { channelID ->
                            run {
                                if (channelID == RADYO_FENOMEN_CHANNEL_ID) {
                                    bundleExtra.putString(REFRESH_PLAYLIST_URL_KEY, toRadios)
                                    bundleExtra.putInt( PLAYER_TYPE_KEY, PlayerType.Channel.value)
                                    playingIndexQuery = index
                                }
                            }
                        }
                        queueListQuery.add(prepareChannelItem(channel))
                    }
                }
            }
            if (queueListQuery.size > 0) {
                // Without a connection the search ends silently, with no error shown.
                if(!mContext.isInternetAvailable()) return
                if (::mMediaSessionConnector.isInitialized) {
                    mMediaSessionConnector.setCustomErrorMessage(null)
                }
                val playIndex =  playingIndexQuery
                val playID = this@FenomenMediaService.findPlayingID(queueListQuery, playIndex)
                val playerTypeValue = bundleExtra.getInt(PLAYER_TYPE_KEY)
                // The type chosen here also goes into the bundle, which init reads back.
                this@FenomenMediaService.playerType = if (playerTypeValue == PlayerType.Channel.value) PlayerType.Channel else if (playerTypeValue == PlayerType.Audiocast.value) PlayerType.Audiocast else this@FenomenMediaService.playerType
                val initializeFenomenMediaServiceBundle = makeBundleForMediaService(queueListQuery, this@FenomenMediaService.playerType,playIndex, playID, bundleExtra)
                init(initializeFenomenMediaServiceBundle)
            }else {
                // An empty channel list is reported as NOT_FOUND through the session error.
                aoShowError("No result for : $query", bundleOf(), Status.NOT_FOUND.value)
            }
        } catch (t: Exception) {
            debug("hata oldu $t")
        }
    }

    /**
     * INTERNET BAĞLANTISI KONTROLÜ YAPILIYOR !
     */
    @Subscribe
    fun internetAvailable(res: EBInternetConnection) {
        // On reconnect, channel refreshes halted by the loss restart, the last player error is
        // retried through handleError, and if the session still shows a NO_NETWORK error, its
        // stored URL is sent as a refresh-children command to this session, which onCommand turns
        // into notifyChildrenChanged. On loss only channel queues react, by halting refreshes.
        // mMediaSessionConnector needs no check because the bus is registered after it is set.
        debug("internetAvailable:${res.isAvailable}")

        if (res.isAvailable) {
            if (refreshError != null && refreshURL != null) {
                clearRefresh()
                startRefreshToPlaylist()
                refreshError = null
            }
            playerErrorType?.apply {
                this@FenomenMediaService.handleError(this)
            }
            mMediaSessionConnector.apply {
                if(this.mediaSession.getController().playbackState.errorCode == Status.NO_NETWORK.value) {
                    val bundle = mediaSession.controller.playbackState.extras
                    val refreshChildrenList = bundle?.getString(ANDROID_AUTO_REFRESH_URL_KEY, "")
                    this.mediaSession.getController().sendCommand(ANDROID_AUTO_ACTION_REFRESH_CHILDREN, bundleOf(ANDROID_AUTO_REFRESH_URL_KEY to refreshChildrenList), null)
                }
            }
        } else {
            if (playerType == PlayerType.Channel) {
                // The message only marks that refreshes were halted by the loss.
                refreshError = NoInternetException().message
                clearRefresh()
            }
        }

    }

    /**
     * ON SEEK STREAM
     */
    @Subscribe
    fun onSeekMedia(data: EBMediaPlayerOnProgressChanged) {
        // Seek requests while not playing are ignored. A seekPosition of -1 only stops the timer;
        // any other value is in seconds, so 90 seeks to 90,000 ms in the current item.
        if (!isPlaying()) return

        if (data.seekPosition == -1) {
            stopTimerTask()
        } else {
            player.seekTo(
                currentPlayingIndex,
                TimeUnit.SECONDS.toMillis(data.seekPosition.toLong())
            )
        }

    }

    /**
     * EVENT BUS
     */
    @Subscribe
    fun mediaActionsState(data: EBMediaActionState) {

        // UI actions from the event bus. PLAY resets the retry count; a channel play goes to
        // playMedia with the given index or null, an audiocast with an index drops its saved
        // position and starts that item, and an audiocast without one resumes. UPDATE_QUALITY
        // reuses playingIndex as the quality index and does nothing without it.
        debug("data:$data")

        when (data.state) {

            MediaActions.PLAY -> {
                retryCount = 0
                data.playingIndex.apply {
                    if (playerType == PlayerType.Channel) {
                        playMedia(this)
                    } else {
                        if (this != null) {
                            resumePosition = null
                            playMedia(this)
                        } else {
                            resumeMedia()
                        }
                    }
                }
            }
            MediaActions.PAUSE -> {
                pauseMedia()
            }
            MediaActions.STOP -> {
                stopMedia()
            }
            MediaActions.NEXT_TRACK -> {
                nextTrack()
            }
            MediaActions.PREV_TRACK -> {
                prevTrack()
            }
            MediaActions.BACKWARD_TRACK -> {
                backwardTrack()
            }
            MediaActions.FAST_FORWARD_TRACK -> {
                fastForwardTrack()
            }
            MediaActions.ReleasePlayer -> {
                breakOutToMusic()
            }
            MediaActions.UPDATE_QUALITY -> {
                data.playingIndex?.apply {
                    currentQualityIndex = this
                    playControl()
                }
            }

            else -> {
            }
        }
    }

    /**
     * The first ongoing notification promotes the service: startForegroundService makes it a
     * started service, so unbinding alone no longer ends it, and startForeground attaches the
     * notification. A cancelled notification drops foreground and removes the notification; unless
     * the user dismissed it the service stops itself, and when the user did, the player is
     * detached from the notification manager.
     */
    private inner class NotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            if (ongoing && !isForegroundService) {
                ContextCompat.startForegroundService(applicationContext, Intent(applicationContext, this@FenomenMediaService.javaClass))
                startForeground(notificationId, notification)
                isForegroundService = true

                debug("*** START FOREGROUND ***")
            }
        }

        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            debug("onNotificationCancelled()")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(true)
            }
            isForegroundService = false

            if (!dismissedByUser) {
                stopSelf()
            } else {
                hidePlayerNotification()
            }

        }
    }

    /**
     * Notification texts come from playlistQueue at the player's current index; an index outside
     * the queue is caught and gives null or an empty title.
     */
    private inner class NotificationMediaAdapter : PlayerNotificationManager.MediaDescriptionAdapter {

        /**
         * A tap opens MainActivity with new-task and clear-top flags when the main activity state
         * is CREATED, and SplashActivity otherwise; if building the intent throws, the
         * notification has no tap action.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            try {
                var intent =
                    Intent(this@FenomenMediaService.mContext, MainActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }

                applicationLifeCycle?.apply {
                    if (mainActivityState != FenomenApplicationState.CREATED) {
                        intent = Intent(this@FenomenMediaService.mContext, SplashActivity::class.java).apply {
                            flags = 0
                            addFlags(0)
                        }
                    }
                }

                return PendingIntent.getActivity(this@FenomenMediaService.mContext, 0, intent, flag)
            } catch (ex: Exception) {
                debug("createCurrentContentIntent:${ex.message}")
                return null
            }
        }

        override fun getCurrentContentText(player: Player): String? {
            val index = player.currentMediaItemIndex
            var currentSongTitle: String? = null
            try {
                currentSongTitle = playlistQueue[index].songTitle
            } catch (ex: Exception) {
                debug("getCurrentContentText:$ex")
            }

            return currentSongTitle
        }

        override fun getCurrentContentTitle(player: Player): String {
            var currentArtistTitle = ""
            try {
                currentArtistTitle = playlistQueue[player.currentMediaItemIndex].artistTitle.toString()
            } catch (ex: Exception) {
                debug("getCurrentContentTitle:$ex")
            }

            return currentArtistTitle
        }

        override fun getCurrentSubText(player: Player): String? {
            return try {
                playlistQueue[player.currentMediaItemIndex].owner
            } catch (ex: Exception) {
                debug("getCurrentSubText:$ex")
                null
            }
        }

        /**
         * Returns the placeholder at once and starts the download at 250 by 250, whose result
         * arrives later through callback.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
            val imageURL =
                playlistQueue.getOrNull(player.currentMediaItemIndex)?.image.getImageWithSize(250, 250)
            trackImage = placeHolder
            startNtfImageDownload(callback, imageURL)
            return trackImage

        }

    }

    /**
     * ANDROID AUTO
     */
    private inner class MediaSessionConnectorPlaybackPreparer :
        MediaSessionConnector.PlaybackPreparer {
        /**
         * Only media id and search requests are advertised; onPrepare and onPrepareFromUri do
         * nothing.
         */
        override fun getSupportedPrepareActions(): Long {
            return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        }

        override fun onPrepare(playWhenReady: Boolean) {
        }

        /**
         * Without a connection the request is dropped. mediaId must be an integer string, since
         * toInt throws otherwise. Example: aoLastLookedList ids 5, 8 and 13 with mediaId 8 give
         * index 1 and id 8, and the whole list becomes the queue through init. The type comes from
         * extras, keeping the current playerType when they hold neither value.
         */
        override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
            if(!mContext.isInternetAvailable()) return
            if (this@FenomenMediaService::mMediaSessionConnector.isInitialized) {
                this@FenomenMediaService.mMediaSessionConnector.setCustomErrorMessage(null)
            }
            val playIndex =  this@FenomenMediaService.findPlayingIndex(this@FenomenMediaService.aoLastLookedList, mediaId.toInt())
            val playID = this@FenomenMediaService.findPlayingID(this@FenomenMediaService.aoLastLookedList, playIndex)
            val playerTypeValue = extras?.getInt(PLAYER_TYPE_KEY)
            this@FenomenMediaService.playerType = if (playerTypeValue == PlayerType.Channel.value) PlayerType.Channel else if (playerTypeValue == PlayerType.Audiocast.value) PlayerType.Audiocast else this@FenomenMediaService.playerType
            val initializeBundle = makeBundleForMediaService(this@FenomenMediaService.aoLastLookedList, this@FenomenMediaService.playerType,playIndex, playID, extras)
            init(initializeBundle)
        }


        /**
         * Search runs on aoIoScope, so a browse load that starts afterwards cancels it through
         * onLoadChildren.
         */
        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
            debug("asıl gelen :$query")
            this@FenomenMediaService.aoIoScope.launch {
                this@FenomenMediaService.search(query)
            }
        }

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
        }

        /**
         * Only the refresh-children command with a non-empty URL has an effect; the feed URL maps
         * back to the root id, because the root was loaded from it. Every command is reported as
         * handled.
         */
        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean {

            extras?.apply {
                if(command == ANDROID_AUTO_ACTION_REFRESH_CHILDREN){
                    val refreshChildren = getString(ANDROID_AUTO_REFRESH_URL_KEY, "")
                    if(refreshChildren.isNotEmpty() ){
                        if(refreshChildren == toAndroidAutoFeed){
                            this@FenomenMediaService.notifyChildrenChanged(FENOMEN_MEDIA_ROOT_ID)
                        }else{
                            this@FenomenMediaService.notifyChildrenChanged(refreshChildren)
                        }
                    }
                }
            }

            return true
        }

    }

    /**
     * ANDROID AUTO
     */

    private inner class PlaylistQueueNavigator : TimelineQueueNavigator(mMediaSession) {
        /**
         * Session queue entries come from playlistQueue by window index; an index outside it gives
         * a description without text.
         */
        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {

            return createMediaDescription(try {
                playlistQueue[windowIndex]
            } catch (ex: Exception) {
                debug("getMediaDescription:$ex")
                null
            })
        }
    }

    /**
     * ExoPlayer.Listener
     */
     private inner class PlayerEventListener : Player.Listener {
        /**
         * A transient focus loss, such as a call, suppresses playback; when the reason returns to
         * NONE after a call, playMedia starts again, and for audiocasts it uses the resumePosition
         * saved when the call began.
         */
        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
            when (playbackSuppressionReason) {
                Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS -> {
                    debug("PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS")
                }
                Player.PLAYBACK_SUPPRESSION_REASON_NONE -> {
                    debug("PLAYBACK_SUPPRESSION_REASON_NONE")
                    if (this@FenomenMediaService.isPhoneRinging) this@FenomenMediaService.playMedia(seekToPosition = C.TIME_UNSET)
                }
            }

        }

        /**
         * Maps player states to sticky UI events, notification changes and foreground changes.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                // IDLE follows a stop or an error: no item is reported as playing, STOP is posted
                // and the notification is removed.
                Player.STATE_IDLE -> {
                    debug("---> Player.STATE_IDLE")
                    currentPlayingID = 0
                    fenomenMediaServiceCallbacks?.fenomenMediaServicePlayingIdChanged()
                    stopTimerTask()
                    postUIPlaybackState(MediaActions.STOP, playerType) {
                        eventBus.postSticky(it)
                    }
                    hidePlayerNotification()
                }

                // BUFFERING shows as LOADING in the UI.
                Player.STATE_BUFFERING -> {
                    postUIPlaybackState(
                        MediaActions.LOADING,
                        playerType
                    ) { ebMediaActionState ->
                        eventBus.postSticky(
                            ebMediaActionState
                        )
                    }

                }

                Player.STATE_READY -> {

                    // Player is prepared but not yet playing.
                    if (playWhenReady) { // MediaActions Play -  isPlaying == true

                        // Playing: clears any session error, shows the notification with the
                        // actions for the type, resets call and retry state, reports the id, posts
                        // PLAY and starts the audiocast timer.
                        debug("***PLAYING STREAM *** ${player.currentMediaItem?.mediaId}")
                        if (this@FenomenMediaService::mMediaSessionConnector.isInitialized) {
                            this@FenomenMediaService.mMediaSessionConnector.setCustomErrorMessage(
                                null
                            )
                        }

                        showPlayerNotification()

                        isPhoneRinging = false
                        retryCount = 0

                        fenomenMediaServiceCallbacks?.fenomenMediaServicePlayingIdChanged(
                            this@FenomenMediaService.currentPlayingID
                        )
                        postUIPlaybackState(
                            MediaActions.PLAY,
                            playerType
                        ) { ebMediaActionState ->
                            eventBus.postSticky(ebMediaActionState)
                        }
                        if (playerType == PlayerType.Audiocast) {
                            startTimerTask()
                        }
                    } else {  // MediaActions Pause - isPlaying == false

                        // Paused: the service leaves foreground but detaches the notification so
                        // it stays visible; PAUSE is held back while a channel stream URL request
                        // runs, so the UI keeps LOADING.
                        debug("*** STOP FOREGROUND *** \n playWhenReady was pause")

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            stopForeground(STOP_FOREGROUND_DETACH)
                        } else {
                            @Suppress("DEPRECATION")
                            stopForeground(false)
                        }
                        isForegroundService = false

                        fenomenMediaServiceCallbacks?.fenomenMediaServicePlayingIdChanged()

                        if (!this@FenomenMediaService.secureStreamRequestIsActive) {
                            postUIPlaybackState(
                                MediaActions.PAUSE,
                                playerType
                            ) { ebMediaActionState ->
                                eventBus.postSticky(
                                    ebMediaActionState
                                )
                            }
                        }

                        stopTimerTask()
                    }
                }
                // With REPEAT_MODE_ALL, set by init for multi-item queues, the player does not
                // reach ENDED, so this runs for single-item queues. Channels ignore it; an
                // audiocast pauses, reports no item and posts ENDED.
                Player.STATE_ENDED -> {
                    when (playerType) {
                        PlayerType.Channel -> {
                            /*** @ChannelType Player ***/
                        }

                        else -> {
                            /*** @Audiocast - tekrar içeriği olmamalı! ***/
                            stopMedia()
                            currentPlayingID = 0
                            fenomenMediaServiceCallbacks?.fenomenMediaServicePlayingIdChanged()
                            postUIPlaybackState(
                                MediaActions.ENDED,
                                playerType
                            ) {
                                eventBus.postSticky(it)
                            }
                            stopTimerTask()
                        }
                    }
                }
            }

        }

        /**
         * Stores the error and the audiocast position, then retries only while online; otherwise
         * internetAvailable retries on reconnect.
         */
        override fun onPlayerError(error: PlaybackException) {
            debug("onPlayerError ***********")
            playerErrorType = error
            if (playerType == PlayerType.Audiocast) {
                resumePosition = player.currentPosition
            }
            if (mContext.isInternetAvailable()) {
                this@FenomenMediaService.handleError(error)
            }
        }

        /**
         * Seeks copy the player's index and id into the service and stop the timer; a seek to
         * another item also resets the watched time and, for audiocasts, posts zeroed timer info.
         */
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)

            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                currentPlayingIndex = newPosition.mediaItemIndex
                currentPlayingID = findPlayingID(
                    this@FenomenMediaService.playlistQueue,
                    currentPlayingIndex
                )
                stopTimerTask()

                if (newPosition.mediaItemIndex != oldPosition.mediaItemIndex) {
                    userWatchedTime = 0
                    this@FenomenMediaService.prevPlayingIndex =
                        currentPlayingIndex //  BURADA ONCEKİ PLAY INDEX SET EDİLDİ !
                    if (playerType == PlayerType.Audiocast) {
                        eventBus.postSticky(
                            EBMediaPlayerTimerInfo(0, 0, 0, playerType)
                        )
                    }
                }
            }

            // Natural moves to a higher index update the audiocast state, restart the timer after
            // zeroed info and report the new item as playing. A wrap from the last item to the
            // first has a lower index and does not enter this branch.
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                if (newPosition.mediaItemIndex > oldPosition.mediaItemIndex) {
                    if (playerType == PlayerType.Audiocast) {
                        currentPlayingIndex = newPosition.mediaItemIndex
                        currentPlayingID = findPlayingID(
                            this@FenomenMediaService.playlistQueue,
                            currentPlayingIndex
                        )
                        userWatchedTime = 0
                        retryCount = 0
                        this@FenomenMediaService.prevPlayingIndex = oldPosition.mediaItemIndex
                        stopTimerTask()
                        eventBus.postSticky(
                            EBMediaPlayerTimerInfo(0, 0, 0, playerType)
                        )
                        startTimerTask()
                        fenomenMediaServiceCallbacks?.fenomenMediaServicePlayingIdChanged(
                            currentPlayingID
                        )
                        postUIPlaybackState(
                            MediaActions.PLAY,
                            playerType
                        ) { ebMediaActionState ->
                            eventBus.postSticky(ebMediaActionState)
                        }
                    }
                }
            }

        }
    }

}
