/*
 * Sets up process-wide state for the app: lazily created shared services, a Kodein container
 * holding database, network, repository and ViewModel factory bindings, and the Adjust and
 * OneSignal SDKs started from onCreate. The class observes the process lifecycle and flips
 * wasInBackground on ON_STOP and ON_START, and that flag decides which activity a tapped OneSignal
 * notification opens. A notification click copies the title, body, id and localized button titles
 * into the payload. openActivity then turns that payload into Intent extras through
 * addDataToIntent and starts the activity from the application context.
 */
package com.evmetor

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.novoda.merlin.Merlin
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.evmetor.base.BaseActivity
import com.evmetor.base.BaseRepository
import com.evmetor.base.ImageProvider
import com.evmetor.data.db.AppDatabase
import com.evmetor.data.network.FenomenApi
import com.evmetor.data.network.HeaderInterceptor
import com.evmetor.data.network.NetworkConnectionInterceptor
import com.evmetor.data.repository.SimpleRepository
import com.evmetor.ui.alarm.AlarmViewModel
import com.evmetor.ui.audiocast.AudioCastViewViewModel
import com.evmetor.ui.auth.AuthViewModel
import com.evmetor.ui.generics.category.GenericCategoryViewModel
import com.evmetor.ui.generics.list.GenericListViewModel
import com.evmetor.ui.home.HomeViewModel
import com.evmetor.ui.router.RouterViewModel
import com.evmetor.ui.splash.SplashActivity
import com.evmetor.ui.splash.SplashViewModel
import com.evmetor.utils.AppConfig
import com.evmetor.utils.ONE_SIGNAL_DATA
import com.evmetor.utils.PostParams
import com.evmetor.utils.SessionManager
import com.evmetor.utils.debug
import com.evmetor.utils.isLive
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.x.androidXModule
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import java.util.Locale

/**
 * Implements LifecycleEventObserver so it can observe ProcessLifecycleOwner, and DIAware so other
 * components can resolve bindings through di.
 */
class FenomenApplication :
    Application(),
    LifecycleEventObserver,
    DIAware {

        /***  Flag when the app is in background */
        private var wasInBackground = false

        /***  Global AppContainer for DI  */
        val appContainer: AppContainer by lazy {
            // Created on first access with the application itself; postParams, sessionManager and
            // appConfig are all obtained from this container, so reading any of them builds it.
            AppContainer(this)
        }

        val postParams : PostParams by lazy {
            appContainer.providePostParams()
        }

        val imageProvider: ImageProvider by lazy {
            ImageProvider(this)
        }

        val sessionManager: SessionManager by lazy {
            appContainer.provideSessionManager()
        }

        /**
         * Created at most once, in onCreate; the null check stops a second instance from being
         * made, and mainALC exposes it read-only.
         */
        private var mainActivityALC: FenomenApplicationLifeCycleCallbacks? = null

        val mainALC: FenomenApplicationLifeCycleCallbacks? get() = mainActivityALC

        /**
         * Built lazily, so no Merlin object exists until something reads merlin; the builder
         * enables both connect and disconnect callbacks.
         */
        val merlin: Merlin by lazy {
            Merlin.Builder()
                .withConnectableCallbacks()
                .withDisconnectableCallbacks()
                .build(this)

        }

    val appConfig: AppConfig by lazy {
            appContainer.provideAppConfig()
        }

    /**
     * installDefaultEventBus makes this bus the EventBus default instance and throws if a default
     * already exists, so the lazy delegate keeps it to one call per process; with eventInheritance
     * off, an event reaches only subscribers of its exact class.
     */
    val eventBus: EventBus by lazy {
            EventBus.builder()
                .eventInheritance(false)
                .installDefaultEventBus()
    }

    /**
     * First read on the last line of onCreate and cached from then on, so a locale change later in
     * the process does not change the language code used for post params or for the button title
     * keys.
     */
    private val lang: String by lazy { Locale.getDefault().language }

   override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex must be installed before classes from secondary dex files load, which is why it
        // runs here, ahead of onCreate.
        MultiDex.install(this)
    }

        /**
         * Bindings are built on first access to di. Singletons are created once, while
         * providers give a new ViewModel factory on every retrieval.
         */
        override val di =
            DI.lazy {
                import(androidXModule(this@FenomenApplication))

                bind() from singleton { AppDatabase.invoke(instance()) } // Database
                bind() from singleton { NetworkConnectionInterceptor(instance()) }
                bind() from singleton { HeaderInterceptor() } // interceptor headers
                bind() from singleton { FenomenApi.invoke(instance(), instance()) }
                bind() from singleton { SimpleRepository(instance()) }
                // Aliases BaseRepository to the SimpleRepository singleton, so both types resolve
                // to the same object.
                bind<BaseRepository>() with singleton { instance<SimpleRepository>() }
                bind() from singleton { appContainer.providePostParams() }
                bind() from singleton { appContainer.provideLocalDataManager() }
                bind() from singleton { appContainer.provideGSON() }
                bind() from singleton { appContainer.provideSessionManager() }
                bind() from singleton { appContainer.provideAppConfig() }
                // Each instance() argument is matched by type against the bindings above when the
                // provider block runs, so a factory needing an unbound type fails when it is
                // retrieved, not when di is built.
                bind() from provider {
                    SplashViewModel.Factory(
                        instance(),
                        instance(),
                        instance()
                    )
                }
                bind() from provider {
                    MainActivityViewModel.Factory(
                        instance(),
                        instance(),
                        instance(),
                        instance()
                    )
                }

                bind() from provider { RouterViewModel.Factory(instance(), instance(), instance()) }

                bind() from provider {
                    HomeViewModel.Factory(
                        instance(),
                        instance()
                    )
                }

                bind() from provider {
                    GenericCategoryViewModel.Factory(
                        instance(),
                        instance()
                    )
                }

                bind() from provider {
                    GenericListViewModel.Factory(
                        instance(),
                        instance(),
                        instance()
                    )
                }

                bind() from provider {
                    AuthViewModel.Factory(
                        instance(),
                        instance(),
                        instance()
                    )
                }

                bind() from provider {
                    AudioCastViewViewModel.Factory(
                        instance(), instance(), instance(), instance()
                    )
                }

                bind() from provider {
                    AlarmViewModel.Factory(
                        instance(), instance(), instance(), instance()
                    )
                }


            }

    /**
     * Registers the activity callbacks and the process observer before the SDKs start; the last
     * line is also the first read of postParams and lang, so both are created here.
     */
    override fun onCreate() {
        super.onCreate()

        if(mainActivityALC == null){
            mainActivityALC = FenomenApplicationLifeCycleCallbacks()
        }
        registerActivityLifecycleCallbacks(mainActivityALC)
        initLifecycleOwner()
        initAdjust()
        initOneSignal()
        postParams.setPostParams("10", lang)
    }

        private fun initOneSignal(){
            // Initialises OneSignal with this application and an app id, then registers a listener
            // that runs for each tapped notification.
            OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")
            OneSignal.Notifications.addClickListener(object :
                INotificationClickListener {
                override fun onClick(event: INotificationClickEvent) {
                    event.run {
                        val notificationID: Int = notification.androidNotificationId
                        val contentBody: String? = notification.body
                        val title: String = notification.title ?: ""

                        // additionalData may be null; then nothing is added, and openActivity
                        // stores a null string under ONE_SIGNAL_DATA and adds no separate payload
                        // extras.
                        val data = notification.additionalData
                        data?.apply {
                            // JSONObject.put with a null value removes the key, so a notification
                            // without a body ends up with no content entry, and a missing
                            // localized button title leaves no positiveButton or negativeButton
                            // entry.
                            put("title", title)
                            put("content", contentBody)
                            put("notificationID", notificationID)
                            // The dialog reads the button titles of the device's language under
                            // these unsuffixed names.
                            put("positiveButton", opt("positiveButtonTitle_${lang}"))
                            put("negativeButton", opt("negativeButtonTitle_${lang}"))
                        }

                        // wasInBackground is true after the process got ON_STOP with no ON_START
                        // since. In that case MainActivity is brought to the front in a new task;
                        // otherwise SplashActivity opens in a cleared task with NO_HISTORY, so it
                        // does not stay on the back stack once left.
                        if(wasInBackground){
                            openActivity(MainActivity::class.java,
                                listOf(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
                                    Intent.FLAG_ACTIVITY_NEW_TASK),
                                additionalPayloadData = data)
                        } else {
                            openActivity(SplashActivity::class.java,
                                listOf(
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                ),
                                listOf(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK,
                                    Intent.FLAG_ACTIVITY_NO_HISTORY
                                ),
                                data)
                        }
                    }
                }
            })
        }

        /**
         * Copies known payload keys into extras, each only when present and of the expected type;
         * a value of another type, or JSON null, is skipped. Example: with lang "de", a payload
         * holding positiveButtonTitle_de = "Ja" gives the extra positiveButton = "Ja", while
         * positiveButtonTitle_en is ignored.
         */
        private fun addDataToIntent(additionalPayloadData: JSONObject?, intent: Intent){
            additionalPayloadData?.apply {

                if(has("openURL")){
                    if (get("openURL") is String){
                        intent.putExtra("openURL", getString(("openURL")))
                    }
                }

                if(has("notificationID")){
                    // The click listener stores notificationID through put(String, int), which
                    // keeps it an Integer, so this check passes for values set there.
                    if (get("notificationID") is Int){
                        intent.putExtra("notificationID", getInt(("notificationID")))
                    }
                }

                if(has("content")){
                    if (get("content") is String){
                        intent.putExtra("content", getString(("content")))
                    }
                }

                if(has("title")){
                    if (get("title") is String){
                        intent.putExtra("title", getString(("title")))
                    }
                }

                if(has("positiveButtonTitle_${lang}")){
                    if (get("positiveButtonTitle_${lang}") is String){
                        intent.putExtra("positiveButton", getString(("positiveButtonTitle_${lang}")))
                    }
                }

                if(has("negativeButtonTitle_${lang}")){
                    if (get("negativeButtonTitle_${lang}") is String){
                        intent.putExtra("negativeButton", getString(("negativeButtonTitle_${lang}")))
                    }
                }

                // Sits inside the apply block, so it is set only when a payload exists; a null
                // payload leaves the intent without this extra.
                intent.putExtra("onesignal", true)
            }
        }

    /**
     * Builds an explicit intent for clazz, attaches the payload both as one JSON string and as
     * separate extras, applies both flag lists and starts the activity from the application
     * context.
     */
    fun <T : BaseActivity> openActivity(
        clazz: Class<T>,
        flags: List<Int>? = null,
        addFlags: List<Int>? = null,
        additionalPayloadData: JSONObject?
    ) {
        val intent = Intent(applicationContext, clazz)
        val b = Bundle()
        // The whole payload also travels as text under "onesignaldata"; without one it is absent.
        b.putString(ONE_SIGNAL_DATA, additionalPayloadData?.toString())
        intent.putExtras(b)
        addDataToIntent(additionalPayloadData, intent)

        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; both callers in
        // this file pass it in flags.
        flags?.forEach { intent.addFlags(it) }
        // addFlags ORs each value in, so the two lists are merged and their order has no effect on
        // the result.
        addFlags?.forEach { intent.addFlags(it) }

        applicationContext.startActivity(intent)
    }

    private fun initAdjust(){
        // isLive selects the Adjust production environment; otherwise Adjust reports to the
        // sandbox.
        val environment: String = if(isLive()){
            AdjustConfig.ENVIRONMENT_PRODUCTION
        }else{
            AdjustConfig.ENVIRONMENT_SANDBOX
        }
        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", environment)
        // Lets Adjust send tracked data while the app is in the background; verbose SDK logging is
        // on in both environments.
        config.setSendInBackground(true)
        config.setLogLevel(LogLevel.VERBOSE)
        Adjust.onCreate(config)
    }

    /**
     * Registers this object on the process lifecycle, whose ON_START and ON_STOP reflect whether
     * any activity of the app is started, not one activity alone.
     */
    private fun initLifecycleOwner() = ProcessLifecycleOwner.get().lifecycle.addObserver(this)

     /**
      * Not an override, since Application has no onDestroy; it runs only when called directly, and
      * it only clears the background flag and logs it.
      */
     fun onDestroy(){
         wasInBackground = false
         debug("fenomenapplication release :$wasInBackground")
     }

    /**
     * Events other than ON_STOP and ON_START, such as ON_RESUME or ON_PAUSE, leave the flag
     * unchanged.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP ->{
                wasInBackground = true
            }

            Lifecycle.Event.ON_START ->{
               wasInBackground = false
            }
            else -> {

            }
        }
    }

}
