/*
 * Runs the main screen: a toolbar, a one-row menu, a fragment container driven by a multi-stack
 * navigator, and a compact player bound to the media service. onCreate must keep its order,
 * because the radio list from the launch intent feeds the service's first playlist, and the menu
 * must be in the view model before the navigator reads its root fragments. View-model LiveData
 * observed in setObservables drives navigation, toolbar styling and player info. Player buttons
 * post media actions on the app event bus, and playback state returns through the sticky
 * EBMediaUIState subscription and the service callbacks.
 */
package com.evmetor

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.onesignal.OneSignal
import com.evmetor.base.BaseActivity
import com.evmetor.base.BaseFragment
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.data.network.response.feed.MenuItem
import com.evmetor.data.network.response.feed.PreRoll
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.data.network.toRadios
import com.evmetor.data.network.toUserProfile
import com.evmetor.databinding.ActivityMainBinding
import com.evmetor.services.FIRST_LOAD_SERVICE_KEY
import com.evmetor.services.FenomenMediaService
import com.evmetor.services.FenomenMediaServiceCallbacks
import com.evmetor.services.INITIALIZE_BUT_NO_PLAY_KEY
import com.evmetor.services.MediaActions
import com.evmetor.services.PLAYER_TYPE_KEY
import com.evmetor.services.PLAYING_ID_KEY
import com.evmetor.services.PLAYING_INDEX_KEY
import com.evmetor.services.PLAYLIST_QUEUE_LIST_KEY
import com.evmetor.services.PlayerType
import com.evmetor.services.REFRESH_PLAYLIST_URL_KEY
import com.evmetor.services.addItemsToPlaylist
import com.evmetor.services.eventbus.EBCompactPlayerInfo
import com.evmetor.services.eventbus.EBInternetConnection
import com.evmetor.services.eventbus.EBMediaPlayerOnProgressChanged
import com.evmetor.services.eventbus.EBMediaPlayerTimerInfo
import com.evmetor.services.eventbus.EBMediaUIState
import com.evmetor.services.media_model.PlaylistItem
import com.evmetor.services.postMediaActionState
import com.evmetor.ui.alarm.list.AlarmListActivity
import com.evmetor.ui.auth.login.LoginFragment
import com.evmetor.ui.preroll.ActivityPreroll
import com.evmetor.ui.router.RouterController
import com.evmetor.utils.ALARM_INTENT_DATA_KEY
import com.evmetor.utils.AlarmActions
import com.evmetor.utils.FENOMEN_COLOR
import com.evmetor.utils.FRAGMENT_LOGIN_REGISTER_GROUP
import com.evmetor.utils.HOME_PAGE_INDEX
import com.evmetor.utils.KEY_PRE_ROLL_DATA
import com.evmetor.utils.LocalDataManager
import com.evmetor.utils.ONE_SIGNAL_DATA
import com.evmetor.utils.RADYO_FENOMEN_CHANNEL_ID
import com.evmetor.utils.changeStatusBarColor
import com.evmetor.utils.createFragment
import com.evmetor.utils.debug
import com.evmetor.utils.hide
import com.evmetor.utils.isInternetAvailable
import com.evmetor.utils.runIfNull
import com.evmetor.utils.show
import com.evmetor.utils.toColor
import com.evmetor.utils.toPx
import com.evmetor.utils.toggleStatusBarTextColor
import com.calvator.medusalib.navigator.MultipleStackNavigator
import com.calvator.medusalib.navigator.Navigator
import com.calvator.medusalib.navigator.NavigatorConfiguration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.kodein.di.instance
import java.util.Calendar
import java.util.Date

/**
 * Bundle key for the last UI-status flag. onSaveInstanceState writes it only when the flag has a
 * value, and setViewModelLastData reads it back.
 */
const val LAST_UI_CHANGE_BEHAVIOR = "evmetor_LAST_UI_CHANGE_BEHAVIOR"

/**
 * Serves as the menu adapter's click callback, the media service's callback target and the compact
 * player's button listener, so all three report back into this one activity.
 */
class MainActivity : BaseActivity(), FenomenMainMenuAdapter.MenuItemClickedCallback,
    FenomenMediaServiceCallbacks, CompactPlayer.CompactPlayerCallbacks {
    /**
     * Set in onCreate and cleared in onDestroy. The binding getter uses !!, so any access outside
     * that span throws.
     */
    private var _binding: ActivityMainBinding? = null
    private val binding: ActivityMainBinding
        get() = _binding!!
    private var fenomenMediaService: FenomenMediaService? = null
    private var fenomenMediaServiceConnection: ServiceConnection? = null

    /**
     * Becomes true as soon as bindService is called, before onServiceConnected arrives, and again
     * on connection. It stops bindFenomenMediaServiceToMainActivity from binding twice and decides
     * whether onDestroy unbinds.
     */
    private var isFenomenMediaServiceConnected = false

    /**
     * Built on first access in setMainMenu, after the menu list has been handed to the view model,
     * with this activity as the click callback.
     */
    val menuAdapter: FenomenMainMenuAdapter by lazy {
        FenomenMainMenuAdapter(this, vm.menu, this)
    }
    private val storageManager: LocalDataManager by lazy {
        (application as FenomenApplication).appContainer.provideLocalDataManager()
    }

    /**
     * Registered while the activity is constructed, because the Activity Result API needs
     * registration before the activity starts. A RESULT_OK from ActivityPreroll that carries a
     * bundle under KEY_PRE_ROLL_DATA becomes a RouterController fragment handed to the view model
     * for display. Any other result is ignored.
     */
    private val preRollResultActivity: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data: Intent? = result.data
        if (result.resultCode == Activity.RESULT_OK) {
            if (data != null) {
                data.getBundleExtra(KEY_PRE_ROLL_DATA)?.let {
                    vm.changeFragmentOnUI(createFragment(it, RouterController()))
                }
            }
        }
    }

    /**
     * Needs the binding, so it must first be touched after inflation. onCreate does this through
     * startClickActions.
     */
    private val compactPlayer: CompactPlayer by lazy {
        CompactPlayer(this, binding, this, fenomenApplication.imageProvider)
    }

    /**
     * The factory comes from the Kodein container. The lazy wrapper puts off both lookups until
     * first use, which is in onCreate or later.
     */
    private val vm: MainActivityViewModel by lazy {
        val factory: MainActivityViewModel.Factory by instance()
        viewModels<MainActivityViewModel> { factory }.value
    }

    private val medusaNavigatorListener: MedusaNavigatorListener by lazy { MedusaNavigatorListener() }
    /**
     * Created on first use, which in onCreate is setMedusa. It takes vm.rootFragmentList at that
     * moment, so setMainMenu must already have built the root fragments. Fragments go into
     * acMainDynamicContainer, and tab changes are reported to medusaNavigatorListener.
     */
    private val multipleStackNavigator: MultipleStackNavigator by lazy {
        MultipleStackNavigator(
            supportFragmentManager,
            binding.acMainDynamicContainer.id,
            vm.rootFragmentList,
            medusaNavigatorListener,
            NavigatorConfiguration(0)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // From API 35 the window is drawn edge to edge, so the app bar adds the status-bar height
        // as its own top padding. Returning CONSUMED keeps the insets from being passed on to its
        // children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
            _binding?.appbarlayout?.let { appbar ->
                ViewCompat.setOnApplyWindowInsetsListener(appbar) { view, insets ->
                    val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                    view.setPadding(
                        view.paddingLeft,
                        statusBarHeight,
                        view.paddingRight,
                        view.paddingBottom
                    )
                    WindowInsetsCompat.CONSUMED
                }
            }
        } else {
            // Below API 35 the decor still fits system windows, so the system insets the content
            // and no padding listener is needed.
            WindowCompat.setDecorFitsSystemWindows(window, true)
        }
        // Registering also delivers any sticky EBMediaUIState right away, and that event reaches
        // compactPlayer and vm, so the binding must already be set here.
        fenomenApplication.eventBus.register(this)
        compactPlayer.startClickActions()
        // The radio list must reach the view model before the service binds, because the first
        // playlist built in onServiceConnected reads it.
        setMainRadioListToViewModel()
        // Restores whether the detail-page layout or the home layout was showing before a
        // recreate.
        setViewModelLastData(savedInstanceState)
        initActionBar()
        // Must come before setMedusa, because it fills the view model's menu and the root fragment
        // list that the navigator is built from.
        setMainMenu()
        setMedusa(savedInstanceState)
        setViewClicks()
        setObservables()
        bindFenomenMediaServiceToMainActivity()
        bindInternetConnectionControl()
        // Handles alarm, push and pre-roll extras on the launching intent. Later intents go
        // through onNewIntent.
        catchNotifications(intent)
    }

    /**
     * Turns connectivity changes into EBInternetConnection events on the app event bus: false on
     * disconnect, true on connect. onDestroy undoes the binding.
     */
    private fun bindInternetConnectionControl() {
        fenomenApplication.merlin.run {
            bind()
            registerDisconnectable {
                fenomenApplication.eventBus.post(
                    EBInternetConnection(
                        false
                    )
                )
            }
            registerConnectable {
                fenomenApplication.eventBus.post(
                    EBInternetConnection(
                        true,
                    )
                )
            }
        }
    }

    /**
     * When no navigator stack can pop, the task is sent to the background instead of finishing.
     * The activity is not finished, so its service binding stays in place.
     */
    override fun onBackPressed() {
        if (multipleStackNavigator.canGoBack()) {
            multipleStackNavigator.goBack()
        } else {
            moveTaskToBack(true)
        }
    }

    /**
     * Navigator stacks are saved before super. The UI-status flag is written only when the
     * LiveData holds a value, so a null status comes back as false in setViewModelLastData.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        multipleStackNavigator.onSaveInstanceState(outState)
        vm.getUIStatus().value?.let { uiStatus ->
            outState.putBoolean(LAST_UI_CHANGE_BEHAVIOR, uiStatus)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Teardown runs after super. The binding is released, the connectivity watcher and the
     * event-bus subscriptions are dropped, and the media service is unbound when the flag records
     * a bind.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        fenomenApplication.merlin.unbind()
        fenomenApplication.eventBus.unregister(this)
        unBindFenomenMediaServiceFromMainActivity()
        fenomenApplication.onDestroy()
    }

    /**
     * Only catchNotifications sees the new intent. setIntent is not called, so the activity's own
     * intent, which setMainMenu and setMainRadioListToViewModel read, stays the launching one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        catchNotifications(intent)
    }

    /**
     * Shows a PreRoll passed under "pre_roll" when it has an ID. With onlyOnce set, the "preRoll"
     * preference acts as a marker: if it is empty, this ID is stored and the pre-roll is shown; if
     * it holds any value, the method returns without showing. A pre-roll without onlyOnce clears
     * the marker and is shown every time. For example, an onlyOnce pre-roll with ID 7 is shown and
     * stores "7". Later onlyOnce pre-rolls are then skipped until a non-onlyOnce one clears the
     * key.
     */
    private fun checkPreRoll(intent: Intent?) {
        intent?.getParcelableExtra<PreRoll>("pre_roll")?.let { preroll ->
            preroll.let {
                it.ID?.let { preRollId ->
                    val storedPreRollId = storageManager
                        .sharedPreference
                        .getString("preRoll", "")
                    if (it.onlyOnce) {
                        if (storedPreRollId != null) {
                            if (storedPreRollId.isNotEmpty()) {
                                return
                            }
                            storageManager.setSharedPreferenceAsString("preRoll", preRollId.toString())
                        }
                    } else {
                        if (!storedPreRollId.isNullOrEmpty()) {
                            storageManager.removeSharedPreference("preRoll")
                        }
                    }
                    showPopup(it)
                }
            }
        }
    }

    /**
     * Handles an alarm that fired. It expects an AlarmEntity under ALARM_INTENT_DATA_KEY inside
     * the "bundle" extra and shows a non-cancelable dialog for it. Play marks a non-repeating
     * alarm (hasRepeat 0) with status 0, selects the alarm's channel, and posts PLAY with that
     * channel's index found by the view model. Snooze is offered only when snoozeTime is above 0.
     */
    private fun checkAlarmNotification(intent: Intent?) {
        intent?.getBundleExtra("bundle")?.let { body ->
            if (body.get(ALARM_INTENT_DATA_KEY) != null) {
                if (body.get(ALARM_INTENT_DATA_KEY) is AlarmEntity) {
                    val data = body.getParcelable<AlarmEntity>(ALARM_INTENT_DATA_KEY)
                    data?.let { alrm ->
                        alertMessage
                            .init()
                            .title(alrm.channelName)
                            .message("${alrm.alarmTime} : ${alrm.title}")
                            .cancelable(false)
                            .show {
                                // Dismisses the alarm's system notification by its stored ID. The
                                // ID is narrowed from Long to Int, because NotificationManager
                                // takes an Int.
                                notificationManager.cancel(alrm.notificationId.toInt())
                                it.positiveButton(text = resources.getString(R.string.txt_play)) {
                                    if (alrm.hasRepeat == 0) {
                                        vm.updateAlarmStatus(alrm.ID, 0)
                                    }
                                    vm.setPlayingID(alrm.channelID)
                                    postMediaActionState(
                                        MediaActions.PLAY,
                                        vm.findChannelIndexWithID(alrm.channelID)
                                    ) { sendedData ->
                                        fenomenApplication.eventBus.post(sendedData)
                                    }
                                }
                                if (alrm.snoozeTime > 0) {
                                    it.negativeButton(text = resources.getString(R.string.txt_alarm_snooze)) {
                                        // The snooze time is now plus snoozeTime minutes, for
                                        // example 07:55 plus 10 gives 08:05.
                                        val calendar = Calendar.getInstance()
                                        calendar.time = Date()
                                        calendar.add(Calendar.MINUTE, alrm.snoozeTime)

                                        // Pads the minute to two digits but leaves the hour
                                        // unpadded, so 08:05 is labelled "8:05" and 00:07 is
                                        // labelled "0:07".
                                        val minuteWithZero: String =
                                            calendar.get(Calendar.MINUTE).let {
                                                when (it) {
                                                    0 -> {
                                                        "00"
                                                    }

                                                    in 1..9 -> {
                                                        "0$it"
                                                    }

                                                    else -> {
                                                        it.toString()
                                                    }
                                                }
                                            }
                                        val alarmTimeText =
                                            "${calendar.get(Calendar.HOUR_OF_DAY)}:${minuteWithZero}"

                                        // The snoozed alarm is a copy with the new trigger time, a
                                        // fresh notification ID taken from the clock, and the new
                                        // label. It is saved under the original alarm's ID and
                                        // scheduled again through AlarmActions.
                                        val snoozedAlarm = alrm.copy()
                                        snoozedAlarm.alarmMillisecond = calendar.timeInMillis
                                        snoozedAlarm.notificationId = System.currentTimeMillis()
                                        snoozedAlarm.alarmTime = alarmTimeText
                                        vm.updateAlarmData(snoozedAlarm, alrm.ID)
                                        AlarmActions.addAlarm(this@MainActivity, snoozedAlarm, calendar)
                                    }
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Shows a dialog for a OneSignal push whose extras carry a JSON string under ONE_SIGNAL_DATA.
     * Each field is read only when it is present with the expected JSON type; otherwise it becomes
     * an empty string or 0. For example, {"notificationID":"12"} gives 0, because the value is a
     * string. A string that is not valid JSON makes the JSONObject constructor throw.
     */
    private fun checkOnesignalNotification(intent: Intent?) {
        intent?.extras?.let { bnd ->
            if (bnd.get(ONE_SIGNAL_DATA) != null) {
                if (bnd.get(ONE_SIGNAL_DATA) is String) {
                    bnd.getString(ONE_SIGNAL_DATA)?.let { json ->
                        val jsonObject = JSONObject(json)
                        val openURL: String = if (jsonObject.has("openURL")) {
                            if (jsonObject.get("openURL") is String) {
                                jsonObject.getString("openURL")
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        val notificationID: Int = if (jsonObject.has("notificationID")) {
                            if (jsonObject.get("notificationID") is Int) {
                                jsonObject.getInt("notificationID")
                            } else {
                                0
                            }
                        } else {
                            0
                        }
                        val description: String = if (jsonObject.has("content")) {
                            if (jsonObject.get("content") is String) {
                                jsonObject.getString("content")
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        val title: String? = if (jsonObject.has("title")) {
                            if (jsonObject.get("title") is String) {
                                jsonObject.getString("title")
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        val negButton: String = if (jsonObject.has("negativeButton")) {
                            if (jsonObject.get("negativeButton") is String) {
                                jsonObject.getString("negativeButton")
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        val posButton: String = if (jsonObject.has("positiveButton")) {
                            if (jsonObject.get("positiveButton") is String) {
                                jsonObject.getString("positiveButton")
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        // Removes the shown notification by the parsed ID, which is 0 when the
                        // payload had no valid one.
                        OneSignal.Notifications.removeNotification(notificationID)
                        alertMessage
                            .init()
                            .cancelable(false)
                            .title(title ?: resources.getString(R.string.app_name))
                            .message(description)
                            .show {
                                // Each button is added only when the payload gave it a label. The
                                // positive button opens openURL in a web view, and both buttons
                                // clear the alert.
                                if (negButton.isNotEmpty()) {
                                    it.negativeButton(text = negButton) {
                                        alertMessage.clear()
                                    }
                                }
                                if (posButton.isNotEmpty()) {
                                    it.positiveButton(text = posButton) {
                                        openWebView(openURL)
                                        alertMessage.clear()
                                    }
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Each check looks for its own extra and does nothing without it, so one intent can trigger
     * any mix of the three, in this order.
     */
    private fun catchNotifications(intent: Intent?) {
        checkAlarmNotification(intent)
        checkOnesignalNotification(intent)
        checkPreRoll(intent)
    }

    /**
     * Starts ActivityPreroll with the banner's URL and closability in a "bundle" extra, through
     * the launcher whose result may open a routed fragment.
     */
    private fun showPopup(banner: PreRoll) {
        val intent = Intent(this, ActivityPreroll::class.java)
        val bnd = bundleOf(
            "URL" to banner.URL,
            "isClosable" to banner.isClosable
        )
        intent.putExtra("bundle", bnd)

        val delay = banner.delay

        // The delay is in seconds: 3 posts the launch 3000 ms later on the main looper, and 0
        // launches at once.
        if (delay != 0) {
            Handler(Looper.getMainLooper()).postDelayed({
                preRollResultActivity.launch(intent)
            }, delay * 1000L)
        } else {
            preRollResultActivity.launch(intent)
        }
    }

    /**
     * The content height in pixels is the screen height minus 95 + 50 + 80 = 225 dp. For example,
     * 2400 px at density 3 is 800 dp, which gives about 2400 − 675 = 1725 px. The dp round trip
     * drops any fraction of a dp.
     */
    private fun setMainRadioListToViewModel() {
        val medusaHeight = toPx(
            (displayMetrics.heightPixels / displayMetrics.density).toInt(),
            this
        ) - (
                toPx(
                    95,
                    this
                ) + toPx(
                    50,
                    this
                ) + toPx(
                    80,
                    this
                )
                )
        vm.setContentHeight(medusaHeight)

        // The radio list arrives as JSON under "radios_list_key", and the TypeToken subclass keeps
        // the generic list type for Gson. The raw string is kept as well, because the alarm button
        // passes it unparsed to AlarmListActivity.
        intent.getStringExtra("radios_list_key")?.let { radiosListAsJsonString ->
            val listType = object : TypeToken<ArrayList<ModuleItemsForChannel>>() {}.type
            vm.setRadiosList(Gson().fromJson(radiosListAsJsonString, listType))
            vm.setRadiosListAsJSONString(radiosListAsJsonString)
        }
    }

    /**
     * Binds to FenomenMediaService. The connection object is built once and reused until unbinding
     * clears it.
     */
    private fun bindFenomenMediaServiceToMainActivity() {
        fenomenMediaServiceConnection.runIfNull {
            fenomenMediaServiceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    // The binder is cast to FenomenBinder to reach the service object directly, so
                    // the service must run in this process and return that binder. Callbacks are
                    // registered first, so later queue and playing-ID changes come back to this
                    // activity.
                    service?.let {
                        fenomenMediaService = (service as FenomenMediaService.FenomenBinder)
                            .service
                        fenomenMediaService?.let { srv ->
                            // önemli: buradan servis bağlantısının verilerine ulaşıyoruz ve tüm UI katmanını buna göre düzenliyoruz.
                            srv.registerCallbacks(this@MainActivity)
                            // hiç çalan bir müzik yok ise ilk açılışta channel listesinin ilk çıkmasını başlat
                            // bu uygulamanın normal açılış durumunda çalışacaktır.
                            if (srv.playlistQueue.count() == 0) {
                                // An empty queue means nothing is loaded yet. A playlist is built
                                // from the view model's radio list, starting at index 0 with
                                // RADYO_FENOMEN_CHANNEL_ID. The bundle marks it as the first load
                                // and carries the config's autoPlayOnBoot under
                                // INITIALIZE_BUT_NO_PLAY_KEY; that value is null when the config
                                // has not loaded.
                                val autoPlayOnBoot: Boolean? =
                                    fenomenApplication.appConfig.config?.autoPlayOnBoot
                                val bundle: Bundle = bundleOf(
                                    REFRESH_PLAYLIST_URL_KEY to toRadios,
                                    INITIALIZE_BUT_NO_PLAY_KEY to autoPlayOnBoot,
                                    FIRST_LOAD_SERVICE_KEY to true
                                )
                                val playlist = addItemsToPlaylist(
                                    vm.getRadiosList(),
                                    0,
                                    RADYO_FENOMEN_CHANNEL_ID,
                                    bundle
                                )
                                srv.init(playlist)
                            } else {
                                // When a queue is already loaded, the service's current state is
                                // replayed into the compact player 100 ms later on the main
                                // looper, through the same callback the service itself calls.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    fenomenMediaServiceStartCompactPlayer(
                                        srv.playlistQueue,
                                        srv.currentPlayingIndex,
                                        srv.currentPlayingID,
                                        srv.playerType,
                                        srv.isPlaying()
                                    )
                                    // A playing Channel shows a stop icon and other types show
                                    // pause. This matches compactPlayerPlayClicked, which stops
                                    // channels but pauses everything else.
                                    if (srv.isPlaying()) {
                                        if (srv.playerType == PlayerType.Channel) {
                                            compactPlayer.changePlayButtonImage(R.drawable.ic_compact_stop)
                                        } else {
                                            compactPlayer.changePlayButtonImage(R.drawable.ic_compact_pause)
                                        }
                                    } else {
                                        compactPlayer.changePlayButtonImage(R.drawable.ic_media_play)
                                    }
                                }, 100)
                            }
                        }

                        isFenomenMediaServiceConnected = true
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    isFenomenMediaServiceConnected = false
                }
            }
        }

        // The flag is raised right after bindService, so repeated calls before the connection
        // arrives do not bind again.
        if (!isFenomenMediaServiceConnected) {
            fenomenMediaServiceConnection?.let {
                val intent = Intent(this@MainActivity, FenomenMediaService::class.java)
                bindService(
                    intent,
                    it,
                    Context.BIND_AUTO_CREATE
                )
                isFenomenMediaServiceConnected = true
                debug("FENOMEN MEDYA SERVIS BAGLANTISI YAPILDI")
            }
        }
    }

    /**
     * Unbinds only when a bind was recorded. Dropping the connection object means the next bind
     * builds a fresh one.
     */
    private fun unBindFenomenMediaServiceFromMainActivity() {
        if (isFenomenMediaServiceConnected) {
            fenomenMediaServiceConnection?.let {
                unbindService(it)
                isFenomenMediaServiceConnected = false
                fenomenMediaServiceConnection = null
                fenomenMediaService = null
                debug("FENOMEN MEDYA SERVIS BAGLANTISI KESILDI")
            }
        }
    }

    /**
     * getBoolean gives false when the key is missing, which selects the home layout.
     */
    private fun setViewModelLastData(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bnd ->
            val rootUI = bnd.getBoolean(LAST_UI_CHANGE_BEHAVIOR)
            vm.updateUIToInsidePages(rootUI)
        }
    }

    /**
     * The toolbar shows neither a title nor an up arrow, and back navigation uses toolbarBtnBack
     * instead.
     */
    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let { ab ->
            ab.setDisplayHomeAsUpEnabled(false)
            ab.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * The menu list comes from "menu_list_key". The grid has one span per menu item and scrolls
     * vertically, so all items sit in a single row. It needs at least one item, because
     * GridLayoutManager rejects a span count below 1.
     */
    private fun setMainMenu() {
        intent.getParcelableArrayListExtra<MenuItem>("menu_list_key")?.let { menuList ->
            vm.addMainMenuListAndInitRootFragmentList(menuList)
        }
        binding.run {
            acMainRvMenu.setHasFixedSize(true)
            acMainRvMenu.layoutManager =
                GridLayoutManager(this@MainActivity, vm.menu.count(), GridLayoutManager.VERTICAL, false)
            acMainRvMenu.adapter = menuAdapter
        }
    }

    private fun setMedusa(savedInstanceState: Bundle?) {
        multipleStackNavigator.initialize(savedInstanceState)
    }

    /**
     * The logo resets the current tab's stack and switches to HOME_PAGE_INDEX. The alarm button
     * passes the raw radio JSON on to AlarmListActivity. The toolbar back button uses the same
     * logic as onBackPressed.
     */
    private fun setViewClicks() {
        binding.run {
            acMainToolbarInnerLogo.setOnClickListener {
                multipleStackNavigator.reset(vm.getCurrentTabIndex(), false)
                multipleStackNavigator.switchTab(HOME_PAGE_INDEX)
            }
            acMainToolbarInnerBtnAlarm.setOnClickListener {
                openActivity(
                    AlarmListActivity::class.java,
                    bundleOf(
                        Pair("radios_list_key", vm.getRadiosListAsJSONString())
                    )
                )
            }
            toolbarBtnBack.setOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * Menu position p maps to navigator tab p + 1, so the first menu item (0) opens tab 1. That
     * tab's stack is reset before switching to it.
     */
    override fun menuItemClicked(item: MenuItem, position: Int) {
        multipleStackNavigator.reset(position + 1, true)
        multipleStackNavigator.switchTab(position + 1)
    }

    /**
     * Service callback that copies the new queue into the view model.
     */
    override fun fenomenMediaServiceUpdatedPlaylistQueue(playlistQueue: ArrayList<PlaylistItem>) {
        vm.setPlaylistQueue(playlistQueue)
    }

    /**
     * Maps the service state to a compact-player action: playing gives PLAY, a stopped Audiocast
     * gives PAUSE, and any other stopped type gives STOP. Then the player design and the last
     * player type are updated, and the queue and then the playing ID are copied into the view
     * model.
     */
    override fun fenomenMediaServiceStartCompactPlayer(playlistQueue: ArrayList<PlaylistItem>,
                                                       currentPlayingIndex: Int,
                                                       currentPlayingID: Int,
                                                       playerType: PlayerType,
                                                       isPlaying: Boolean) {
        if (isPlaying) {
            compactPlayer.setPlayerInfo(playerType, MediaActions.PLAY)
        } else {
            if (playerType == PlayerType.Audiocast) {
                compactPlayer.setPlayerInfo(playerType, MediaActions.PAUSE)
            } else {
                compactPlayer.setPlayerInfo(playerType, MediaActions.STOP)
            }
        }
        compactPlayer.changePlayerDesign(playerType)
        vm.lastPlayerType = playerType
        vm.setPlaylistQueue(playlistQueue)
        vm.setPlayingID(currentPlayingID)
    }

    override fun fenomenMediaServicePlayingIdChanged(id: Int) {
        vm.setPlayingID(id)
    }

    /**
     * Every observer uses this activity as its lifecycle owner, so updates arrive only while it is
     * started, and the observers are removed when it is destroyed.
     */
    private fun setObservables() {

        // A positive change count triggers a full refresh of the menu adapter; 0 or less does
        // nothing.
        vm.menuChanged.observe(this) {
            if (it > 0) {
                menuAdapter.notifyDataSetChanged()
            }
        }

        vm.fragmentClearOnStack.observe(this) {
            multipleStackNavigator.clearGroup(it)
        }

        // Each change carries a fragment and a group name. A non-empty name starts the fragment in
        // that group, as the login and profile button does with FRAGMENT_LOGIN_REGISTER_GROUP. An
        // empty name starts it without a group.
        vm.fragmentChangedOnUI.observe(this) { res ->
            val groupName = res["addedGroupName"].toString()
            val fragment = res["fragment"] as BaseFragment
            if (groupName.isNotEmpty()) {
                multipleStackNavigator.start(fragment, groupName)
            } else {
                multipleStackNavigator.start(fragment)
            }
        }

        vm.fragmentReset.observe(this) {
            multipleStackNavigator.reset()
        }

        vm.fragmentSwitch.observe(this) {
            multipleStackNavigator.switchTab(it)
        }

        // Unlike onBackPressed, a request with nothing to pop is ignored rather than sending the
        // task to the background.
        vm.fragmentCanBack.observe(this) {
            if (multipleStackNavigator.canGoBack()) {
                multipleStackNavigator.goBack()
            }
        }

        // Only true shows the account label; false or null shows the login label.
        vm.getShowLoginView().observe(this) { isLogined ->
            if (isLogined == true) {
                binding.acMainToolbarInnerBtnLoginText.text = resources.getString(R.string.txt_my_account)
            } else {
                binding.acMainToolbarInnerBtnLoginText.text = resources.getString(R.string.txt_login)
            }
        }

        // true switches to the detail-page look: menu and login button hidden, back button shown,
        // red toolbar artwork, a dark alarm icon, and a status bar in main_bg_color with the text
        // toggle set to true. false restores the home look with the opposite settings. A null
        // status changes nothing.
        vm.getUIStatus().observe(this) { uiStat ->
            uiStat?.let { status ->
                if (status) { // sayfa içerisine giriş -- Detail Page
                    binding.run {
                        acMainBgColor.setBackgroundColor(toColor(R.color.main_bg_color, this@MainActivity))
                        hide(acMainMenu)
                        acMainToolbarInner.setBackgroundResource(R.drawable.ic_toolbar_border_bottom_red)
                        acMainToolbarInnerLogo.setImageResource(R.drawable.ic_toolbar_logo_red)
                        hide(acMainToolbarInnerBtnLogin)
                        show(toolbarBtnBack)
                        acMainToolbarInnerBtnAlarm.setColorFilter(
                            toColor(R.color.colorPrimaryDark, this@MainActivity)
                        )
                        changeStatusBarColor(
                            this@MainActivity,
                            toColor(R.color.main_bg_color, this@MainActivity),
                            this@MainActivity
                        )
                        toggleStatusBarTextColor(this@MainActivity, true)
                    }
                } else { // anasayfa
                    binding.run {
                        acMainBgColor.setBackgroundColor(toColor(R.color.colorPrimaryDark, this@MainActivity))
                        show(acMainMenu)
                        acMainToolbarInner.setBackgroundResource(R.drawable.ic_toolbar_border_bottom)
                        acMainToolbarInnerLogo.setImageResource(R.drawable.ic_toolbar_logo)
                        // The login button's visibility follows membershipEnabled, and it is left
                        // as it was while the config has not loaded. Its listener is set again
                        // each time the home look is applied: logged-in users are routed to their
                        // profile, and others get LoginFragment, both in
                        // FRAGMENT_LOGIN_REGISTER_GROUP.
                        fenomenApplication.appConfig.config?.let { conf ->
                            if (conf.membershipEnabled) {
                                show(acMainToolbarInnerBtnLogin)
                                acMainToolbarInnerBtnLogin.setOnClickListener {
                                    if (fenomenApplication.sessionManager.isLogin()) {
                                        val bundle = prepareRouterBundle(toUserProfile, "")
                                        val fragment = createFragment(bundle, RouterController())
                                        vm.changeFragmentOnUI(
                                            fragment,
                                            FRAGMENT_LOGIN_REGISTER_GROUP
                                        )
                                    } else {
                                        vm.changeFragmentOnUI(
                                            createFragment(LoginFragment()),
                                            FRAGMENT_LOGIN_REGISTER_GROUP
                                        )
                                    }
                                }
                            } else {
                                hide(acMainToolbarInnerBtnLogin)
                            }
                        }

                        hide(toolbarBtnBack)
                        acMainToolbarInnerBtnAlarm.setColorFilter(
                            toColor(R.color.white, this@MainActivity)
                        )
                        changeStatusBarColor(
                            this@MainActivity,
                            toColor(R.color.colorPrimaryDark, this@MainActivity),
                            this@MainActivity
                        )
                        toggleStatusBarTextColor(this@MainActivity, false)
                    }
                }
            }
        }

        // Negative indices are skipped. A valid index is passed to the compact player and posted
        // as UPDATE_QUALITY on the app event bus.
        vm.qualityIndex.observe(this) {
            if (it >= 0) {
                compactPlayer.changeQuality(it)
                postMediaActionState(MediaActions.UPDATE_QUALITY, it) { sended ->
                    fenomenApplication.eventBus.post(sended)
                }
            }
        }

        // This observer and the playingID observer below do the same lookup, so whichever of the
        // queue or the playing ID arrives second fills the compact player with the matching item.
        // Items with a null id never match.
        vm.playlistQueue.observe(this) { plList ->
            plList?.let { queue ->
                for (item in queue) {
                    vm.playingID.value?.let { playingID ->
                        if (item.id != null && item.id == playingID) {
                            compactPlayer.fillPlayingSongInformations(item)
                        }
                    }
                }
            }
        }

        // The colour string goes to Color.parseColor, which throws IllegalArgumentException for an
        // unknown format. The menu text uses the same colour only when the stored "siteID" equals
        // 40 (20 when unset); otherwise it uses FENOMEN_COLOR. The status bar also takes the
        // background colour.
        vm.backgroundColorStatus().observe(this) { color ->
            color?.let { clr ->
                binding.acMainBgColor.run {
                    setBackgroundColor(Color.parseColor(clr))
                    val menuFontColor =
                        if ((storageManager.sharedPreference.getInt("siteID", 20)) == 40)
                            Color.parseColor(clr)
                        else
                            Color.parseColor(FENOMEN_COLOR)
                    // Only the menu rows laid out so far are coloured: after a recreate the kept
                    // colour arrives before the menu has rows, and Home posts it again later.
                    for (i in 0 until binding.acMainRvMenu.childCount) {
                        binding.acMainRvMenu[i].findViewById<TextView>(R.id.ac_main_menu_item_txt)
                            .setTextColor(menuFontColor)
                    }

                    changeStatusBarColor(
                        this@MainActivity,
                        Color.parseColor(clr),
                        this@MainActivity
                    )
                }
            }
        }

        // Null or negative IDs are ignored.
        vm.playingID.observe(this) { pID ->
            if (pID != null && pID >= 0) {
                vm.playlistQueue.value?.let { queue ->
                    for (item in queue) {
                        if (item.id != null && item.id == pID) {
                            compactPlayer.fillPlayingSongInformations(item)
                        }
                    }
                }
            }
        }

        // Play requests are dropped while no service is connected. The bundle carries the player
        // type, index, ID and playlist. The queue and playing ID go to the view model only for a
        // non-empty playlist, but the whole bundle is always passed to service.init. A missing
        // index or ID reads as 0.
        vm.playMusic().observe(this) { bnd ->
            fenomenMediaService?.let { service ->
                val playerType = bnd.getSerializable(PLAYER_TYPE_KEY) as PlayerType
                val playingIndex = bnd.getInt(PLAYING_INDEX_KEY)
                val playingID = bnd.getInt(PLAYING_ID_KEY)
                val playlist: ArrayList<PlaylistItem>? = bnd.getParcelableArrayList(PLAYLIST_QUEUE_LIST_KEY)

                vm.lastPlayerType = playerType

                if (!playlist.isNullOrEmpty()) {
                    vm.setPlaylistQueue(playlist)
                    vm.setPlayingID(playingID)
                }
                service.init(bnd)
            }
        }
    }

    /**
     * The subscription is sticky, so the last posted state is also delivered when this activity
     * registers. lastPlayerState is stored for every state, including ones the when ignores.
     * LOADING only shows the loading indicator; STOP, PAUSE and ENDED show the play icon; PLAY
     * shows stop for a Channel and pause for any other type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun playerPlaybackStates(res: EBMediaUIState) {
        val state = res.state
        val playerType = res.playerType

        vm.lastPlayerState = state

        when (state) {
            MediaActions.LOADING -> {
                compactPlayer.showLoading()
            }
            MediaActions.STOP, MediaActions.PAUSE -> {
                compactPlayer.hideLoading()
                compactPlayer.changePlayButtonImage(R.drawable.ic_media_play)
                compactPlayer.setPlayerInfo(playerType, state)
            }
            MediaActions.PLAY -> {
                compactPlayer.hideLoading()
                if (playerType == PlayerType.Channel) {
                    compactPlayer.changePlayButtonImage(R.drawable.ic_compact_stop)
                } else {
                    compactPlayer.changePlayButtonImage(R.drawable.ic_compact_pause)
                }
                compactPlayer.setPlayerInfo(playerType, state)
            }
            MediaActions.ENDED -> {
                compactPlayer.hideLoading()
                compactPlayer.changePlayButtonImage(R.drawable.ic_media_play)
                compactPlayer.setPlayerInfo(playerType, state)
            }
            else -> {

            }
        }
    }


    /**
     * Only logs the player type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun compactPlayerInfo(data: EBCompactPlayerInfo) {
        debug("compactplayer ınfı :" + data.playerType)
    }


    /**
     * Passes timer updates to the compact player's seek bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun audiocastSeekbarStatus(info: EBMediaPlayerTimerInfo) {
        compactPlayer.updateSeekbar(info)
    }


    /**
     * playerState is the compact player's current state, and from any state other than PLAY the
     * button posts PLAY. Without internet, the message is shown and nothing is posted, as in the
     * prev, next and quality handlers below.
     */
    override fun compactPlayerPlayClicked(playerState: MediaActions, playerType: PlayerType) {
        if (!isInternetAvailable(this)) {
            showNoInternetMessage()
            return
        }
        if (playerState == MediaActions.PLAY) {
            if (playerType == PlayerType.Channel) {
                postMediaActionState(MediaActions.STOP) { data ->
                    fenomenApplication.eventBus.post(data)
                }
            } else {
                postMediaActionState(MediaActions.PAUSE) { data ->
                    fenomenApplication.eventBus.post(data)
                }
            }
        } else {
            postMediaActionState(MediaActions.PLAY) { data ->
                fenomenApplication.eventBus.post(data)
            }
        }
    }

    override fun compactPlayerPrevClicked() {
        if (!isInternetAvailable(this)) {
            showNoInternetMessage()
            return
        }
        postMediaActionState(MediaActions.PREV_TRACK) { data ->
            fenomenApplication.eventBus.post(data)
        }
    }

    override fun compactPlayerNextClicked() {
        if (!isInternetAvailable(this)) {
            showNoInternetMessage()
            return
        }
        postMediaActionState(MediaActions.NEXT_TRACK) { data ->
            fenomenApplication.eventBus.post(data)
        }
    }

    override fun compactPlayerQualityClicked() {
        if (!isInternetAvailable(this)) {
            showNoInternetMessage()
            return
        }
        vm.changeQuality()
    }

    /**
     * Starting a drag posts -1, and releasing posts the chosen position.
     */
    override fun compactPlayerSeekBarOnStartTrackingTouch() {
        fenomenApplication.eventBus.post(EBMediaPlayerOnProgressChanged(-1))
    }

    override fun compactPlayerSeekBarOnStopTrackingTouch(seekBar: Int) {
        fenomenApplication.eventBus.post(EBMediaPlayerOnProgressChanged(seekBar))
    }


    /**
     * Keeps vm.currentTabIndex in step with the navigator. The logo click in setViewClicks relies
     * on it.
     */
    private inner class MedusaNavigatorListener : Navigator.NavigatorListener {
        override fun onTabChanged(tabIndex: Int) {
            vm.setCurrentTabIndex(tabIndex)
        }
    }
}
