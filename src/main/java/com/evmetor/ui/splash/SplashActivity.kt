/*
 * Shows the splash layout, asks the view model for the feed and reacts to each non-null feed by
 * updating the login session, saving the config and launching MainActivity. The menu, social,
 * pre-roll and radios data travel to MainActivity as intent extras, and the splash screen then
 * finishes. A second observer on the view model status shows a non-cancelable alert for timeout,
 * network, API and system errors, and its retry button re-requests the feed. The binding is valid
 * only between onCreate and onDestroy.
 */
package com.evmetor.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.google.gson.Gson
import com.evmetor.MainActivity
import com.evmetor.R
import com.evmetor.base.BaseActivity
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.feed.MenuItem
import com.evmetor.data.network.response.feed.PreRoll
import com.evmetor.data.network.response.feed.Social
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.data.network.response.auth.Session
import com.evmetor.databinding.ActivitySplashBinding
import org.kodein.di.instance

/**
 * Keys under which openActivity stores extras for MainActivity, so the receiving side must read
 * these same strings.
 */
const val MENU_LIST_KEY_FROM_SPLASH = "menu_list_key"
const val SOCIAL_LIST_KEY = "social_list"
const val PRE_ROLL_KEY = "pre_roll"
const val RADIOS_LIST_KEY_FROM_SPLASH = "radios_list_key"

class SplashActivity : BaseActivity() {

    /**
     * Created on first access, which happens in checkFeed during onCreate, using the factory that
     * the dependency container provides.
     */
    private val vm: SplashViewModel by lazy {
        val factory: SplashViewModel.Factory by instance()
        viewModels<SplashViewModel> {
            factory
        }.value
    }

    private var _binding: ActivitySplashBinding ?= null
    /**
     * Throws NullPointerException if read before onCreate inflates the layout or after onDestroy
     * clears it.
     */
    private val binding: ActivitySplashBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both observers are attached here, so a feed result or an error status that arrives later
        // is always handled.
        checkFeed()
        getStatusOfViewModel()
    }

    private fun checkFeed() {
        vm.getFeedList().observe(this, {
            if (it != null) {

                //sessionDataCheck
                checkUserSessionData(it.data?.session)

                //configDataSave
                it.data?.config?.let { config ->
                    fenomenApplication.appConfig.saveConfig(config)
                }

                //openNewActivity
                openActivity(
                    it.data?.menu, it.data?.social, it.data?.preRoll,
                    it.data?.radios
                )
            }
        })
    }

    private fun getStatusOfViewModel() {
        vm.status.observe(this, {
            // The status value is a map whose "status" entry selects the branch and whose
            // "message" entry becomes the alert text.
            when (it["status"]) {
                Status.LOADING -> {}
                Status.SUCCESS -> {}
                Status.TIMEOUT,
                Status.NO_NETWORK,
                Status.API_ERROR,
                Status.SYSTEM_ERROR -> {
                    alertMessage.init()
                        .cancelable(false)
                        .message("${it["message"]}")
                        .show {
                            it.positiveButton(text = resources.getString(R.string.txt_try_again)) {
                                // The returned LiveData is ignored because the observer from
                                // checkFeed is already attached to that same instance, so a
                                // successful retry still opens MainActivity.
                                vm.getFeedList()
                            }
                        }
                }
            }

        })
    }

    private fun openActivity(
        list: ArrayList<MenuItem>?,
        social: Social?,
        preRoll: PreRoll?,
        radios: ArrayList<ModuleItemsForChannel>?
    ) {

        val intent = Intent(this, MainActivity::class.java)
        intent.putParcelableArrayListExtra(MENU_LIST_KEY_FROM_SPLASH, list)

        //radios
        val radioString = Gson().toJson(radios)
        intent.putExtra(RADIOS_LIST_KEY_FROM_SPLASH, radioString)
        intent.putExtra(SOCIAL_LIST_KEY, social)
        intent.putExtra(PRE_ROLL_KEY, preRoll)
        // Incoming launch extras are copied last, so any extra with the same key as one set above
        // overwrites it.
        if (getIntent() != null && getIntent().extras != null) {
            intent.putExtras(getIntent().extras!!)
        }
        startActivity(intent)
        // Finishing removes the splash screen from the back stack.
        finish()
    }

    private fun checkUserSessionData(session: Session?) {
        // A feed without a session logs the user out instead of keeping a stale login.
        if (session == null) {
            fenomenApplication.sessionManager.destroy() // Logout
            return
        }else {
            fenomenApplication.sessionManager.setLogin(
                true, session.token, session.ID,
                session.landingURL,session.subscriptionInfo
            )
        }
    }

    override fun onDestroy() {
        // The binding is cleared so the view hierarchy is not held after the activity is
        // destroyed.
        _binding = null
        super.onDestroy()
    }
}
