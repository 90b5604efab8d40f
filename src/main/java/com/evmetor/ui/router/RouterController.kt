/*
 * Reads routing inputs from its arguments, hands them to RouterViewModel, and shows whatever
 * fragment the view model publishes in its own container, tagged with the service URL. A status
 * map from the view model drives the progress bar and a try-again/go-back dialog. On
 * LOGIN_REQUIRED it drives a session and navigation reset to the home tab. Both observers are
 * registered in onCreate with the fragment as lifecycle owner, so they fire only once the view
 * exists.
 */
package com.evmetor.ui.router

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.evmetor.R
import com.evmetor.base.BaseFragment
import com.evmetor.data.network.Status
import com.evmetor.databinding.FragmentRouterControllerBinding
import com.evmetor.utils.FRAGMENT_LOGIN_REGISTER_GROUP
import com.evmetor.utils.HOME_PAGE_INDEX
import com.evmetor.utils.debug
import com.evmetor.utils.hide
import com.evmetor.utils.show
import org.kodein.di.instance

class RouterController : BaseFragment() {

    /**
     * Assigned in onCreateView; the observers set up in onCreate use it safely because LiveData
     * delivers only after the fragment is started.
     */
    private lateinit var binding: FragmentRouterControllerBinding

    private val factory: RouterViewModel.Factory by instance()
    private val vm: RouterViewModel by viewModels { factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRouterControllerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * InitialView data
         * */
        val serviceUrl = bundle.getString("serviceUrl", "")
        // Missing keys fall back to the defaults given, so absent string values become empty
        // strings and absent flags become false.
        val isFromDeepLink = bundle.getBoolean("deepLink", false)
        val webLinkUrl = bundle.getString("webLink", "")
        val pageTitle = bundle.getString("pageTitle", "")
        val from = bundle.getString("from", "")
        val isExternalLink = bundle.getBoolean("isExternalLink", false)
        val initialViewBundle = bundle.getBundle("bundle")

        /**
         * Pass the initial data to the view model
         * */
        vm.setServiceURL(serviceUrl!!)
        // Bundle.getString with a default also returns that default for an explicit null, so these
        // non-null assertions do not throw.
        vm.setFrom(from!!)
        vm.setPageTitle(pageTitle!!)
        vm.setIsExternalLink(isExternalLink)
        initialViewBundle?.let {
            vm.setExtras(it)
        }

        /**
         * No current value, so remove the child fragment
         **/
        if (vm.getData.value == null) {
            // Pops one entry from fm when the view model has no destination yet, so a previously
            // shown child is not left in the container.
            removeChildFragment()
        }

        /**
         * Router View Response
         * */
        vm.getData.observe(this) { destinationFragment ->
            destinationFragment ?: return@observe
            debug(destinationFragment)
            // serviceUrl doubles as the fragment tag, letting setFragmentToView reuse a fragment
            // already shown for the same service.
            setFragmentToView(destinationFragment, serviceUrl!!)
        }

        /**
         * handle error if exist
         * represent error code, show message and other actions depends on the error
         * */
        vm.status.observe(this) { statusMap ->
            statusMap ?: return@observe

            // Only the listed Status values are handled; any other value leaves the screen
            // unchanged.
            when (statusMap["status"]) {
                Status.LOADING -> {
                    binding.progressBarWrapper.progressBar.show()
                }

                Status.SUCCESS -> {
                    binding.progressBarWrapper.progressBar.hide()
                }

                Status.API_ERROR -> {
                    if (isFromDeepLink) {
                        // For a deep link with a web fallback, the page is opened instead of
                        // showing the error dialog; without one, the dialog is shown as for a
                        // normal entry.
                        if (webLinkUrl!!.isNotEmpty()) {
                            // Opened before going back: going back removes this fragment, and a
                            // removed fragment has no activity to open the page from.
                            mActivity.openWebView(webLinkUrl)
                            mainActivityViewModel.canGoBack()
                        } else {
                            showErrorMessage(statusMap["message"].toString(), serviceUrl!!)
                        }
                    } else {
                        showErrorMessage(statusMap["message"].toString(), serviceUrl!!)
                    }
                }

                Status.TIMEOUT, Status.NO_NETWORK, Status.SYSTEM_ERROR -> {
                    showErrorMessage(statusMap["message"].toString(), serviceUrl!!)
                }

                Status.LOGIN_REQUIRED -> {
                    /** Reset data */
                    sessionManager.destroy()
                    /** Reset application data */
                    mainActivityViewModel.getShowLoginView().value = false
                    // Runs after the session is destroyed and the login view is switched off, then
                    // resets fragments and moves to the home tab.
                    mainActivityViewModel.clearFragmentGroup(FRAGMENT_LOGIN_REGISTER_GROUP)
                    mainActivityViewModel.resetFragment(true)
                    mainActivityViewModel.switchFragmentTab(HOME_PAGE_INDEX)
                }
            }
        }
    }

    private fun showErrorMessage(messageText: String = "", serviceUrl: String) {
        // An empty message falls back to the generic technical-problem text.
        val message = if (messageText.isEmpty()) mActivity.resources.getString(R.string.txt_technical_problem) else messageText
        val tryAgain = mActivity.resources.getString(R.string.txt_try_again)
        val goBack = mActivity.resources.getString(R.string.txt_goback)

        // Try again passes the same serviceUrl back to the view model, and go back delegates to
        // the main view model.
        showConfirmAlertMessage(
            message = message,
            positiveButtonListener = {
                vm.setServiceURL(serviceUrl)
            }, positiveButtonText = tryAgain,
            negativeButtonListener = {
                mainActivityViewModel.canGoBack()
            }, negativeButtonText = goBack
        )
    }

    private fun removeChildFragment() {
        // Guarded because an empty back stack has nothing to pop; popBackStackImmediate applies
        // the pop before this returns.
        if (fm.backStackEntryCount > 0) {
            fm.popBackStackImmediate()
        }
    }

    private fun setFragmentToView(destinationFragment: Fragment, tagKey: String, containerViewId: Int = binding.frEmptyViewContainer.id) {
        val transaction = fm.beginTransaction()
        // Looked up before the pop. If a fragment with this tag still exists, that instance is
        // placed back and the new destinationFragment is dropped.
        val oldFragment = fm.findFragmentByTag(tagKey)
        // Removes the previous router entry so each destination replaces rather than stacks on the
        // last one.
        fm.popBackStackImmediate()

        if (oldFragment == null) {
            transaction.replace(containerViewId, destinationFragment, tagKey)
        } else {
            transaction.replace(containerViewId, oldFragment)
        }
        // Recorded on the back stack so a later popBackStackImmediate here or in
        // removeChildFragment can undo this replace.
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
