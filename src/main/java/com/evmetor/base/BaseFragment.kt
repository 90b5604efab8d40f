/*
 * Base for fragments that hosts shared app services, reaching them through the hosting
 * BaseActivity and its application, and shows modal alerts through the activity's AlertMessage.
 * Each service accessor is lazy and casts activity on first read, so it must first be read while
 * the fragment is attached to a BaseActivity. After that first read, the cached value is reused
 * for the life of the fragment.
 */
package com.evmetor.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.evmetor.MainActivityViewModel
import com.evmetor.R
import com.evmetor.utils.AlertMessage
import com.evmetor.utils.AppConfig
import com.evmetor.utils.LocalDataManager
import com.evmetor.utils.SessionManager
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI

@Suppress("unused")
abstract class BaseFragment : Fragment(), DIAware {

    /**
     * Kodein resolves the nearest DI container in the fragment's context chain.
     */
    override val di: DI by closestDI()

    /**
     * Callers must put a Bundle under the key "bundle" in the arguments, because otherwise the
     * cast throws.
     */
    protected val bundle: Bundle
        get() = arguments?.get("bundle") as Bundle


    /**
     * Typed handle to the host, used by goBackPage and cached after the first read.
     */
    val mActivity by lazy {
        activity as BaseActivity
    }

    val alertMessage: AlertMessage by lazy {
        (activity as BaseActivity).alertMessage
    }

    val appConfig: AppConfig by lazy {
        (activity as BaseActivity).fenomenApplication.appConfig
    }

    val localDataManager: LocalDataManager by lazy {
        (activity as BaseActivity).fenomenApplication.appContainer.provideLocalDataManager()
    }

    val imageProvider: ImageProvider by lazy {
        (activity as BaseActivity).fenomenApplication.imageProvider
    }

    val sessionManager: SessionManager by lazy {
        (activity as BaseActivity).fenomenApplication.sessionManager
    }

    val eventBus: EventBus by lazy {
        (activity as BaseActivity).fenomenApplication.eventBus
    }

    /**
     * Child manager, for fragments nested inside this one rather than in the activity.
     */
    val fm: FragmentManager by lazy {
        childFragmentManager
    }

    /**
     * Scoped to the activity, so every fragment in the same activity gets the same instance.
     */
    val mainActivityViewModel: MainActivityViewModel by activityViewModels()

    /**
     * Delegates to the activity's back handling, not to the child manager fm.
     */
    protected fun goBackPage() {
        mActivity.onBackPressed()
    }


    /**
     * The dialog is not cancelable, so f runs only from the OK button, after the shared
     * alertMessage is cleared. The title defaults to the app name.
     */
    protected fun showAlertMessage(title: String = resources.getString(R.string.app_name), message: String, f: () -> Unit) {
        alertMessage.init()
            .cancelable(false)
            .title(title)
            .message(message)
            .show {
                it.positiveButton(text = resources.getString(R.string.txt_okey)) {
                    alertMessage.clear()
                    f()
                }
            }
    }


    /**
     * The same pattern as showAlertMessage, with two buttons; each listener runs only after
     * alertMessage.clear(), and outside taps cannot dismiss the dialog.
     */
    protected fun showConfirmAlertMessage(
        title: String = resources.getString(R.string.app_name),
        message: String,
        positiveButtonListener: () -> Unit, positiveButtonText: String,
        negativeButtonListener: () -> Unit, negativeButtonText: String

    ) {
        alertMessage.init()
            .cancelable(false)
            .title(title)
            .message(message)
            .show {
                it.positiveButton(text = positiveButtonText) {
                    alertMessage.clear()
                    positiveButtonListener()
                }
                it.negativeButton(text = negativeButtonText) {
                    alertMessage.clear()
                    negativeButtonListener()
                }
            }
    }


}
