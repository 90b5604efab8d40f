/*
 * Abstract base for the app's activities: it wires Kodein DI from the closest container and lazily
 * builds shared helpers on first use, such as the application cast, the alert dialog, display
 * metrics and the notification manager. Data passed between activities travels in one nested
 * Bundle under the "bundle" extra. openActivity writes that extra and payloadBundle reads it back.
 * Router bundles carry "serviceUrl" and "pageTitle", and prepareRouterBundle adds "from" =
 * "navigation".
 */
package com.evmetor.base

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.evmetor.FenomenApplication
import com.evmetor.R
import com.evmetor.ui.webview.WebViewActivity
import com.evmetor.utils.AlertMessage
import org.json.JSONObject
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

abstract class BaseActivity : AppCompatActivity(), DIAware {

    override val di by closestDI()

    /**
     * Hook for subclasses to reshape incoming data; by default it returns the given bundle
     * unchanged.
     */
    protected open fun getBundleData(bundle: Bundle): Bundle = bundle

    val fenomenApplication by lazy { application as FenomenApplication }

    val alertMessage: AlertMessage by lazy { AlertMessage(this) }

    val displayMetrics: DisplayMetrics by lazy { resources.displayMetrics }

    val notificationManager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    fun showNoInternetMessage() {
        // The dialog cannot be cancelled, so only its OK button closes it, and that button's
        // handler calls clear on the shared alertMessage.
        alertMessage.init().cancelable(false).message(resources.getString(R.string.txt_no_internet))
            .show { dialog ->
                dialog.positiveButton(text = resources.getString(R.string.txt_okey)) {
                    alertMessage.clear()
                }
            }
    }

    /**
     * When the intent has no "bundle" extra, a new empty Bundle is returned on each read, so
     * values put into it are not kept.
     */
    val payloadBundle: Bundle
        get() = intent.getBundleExtra("bundle") ?: Bundle()


    protected fun prepareRouterBundle(route: String, pageTitle: String) =
        setDefaultRouterParams(route, pageTitle).apply {
            putString("from", "navigation")
        }

    /**
     * Copies each extra of an Intent, or each key of a Bundle, into a JSONObject; null or any
     * other type gives an empty object, and org.json drops keys whose value is null.
     */
    fun printIntentOrBundleInside(par: Any?): JSONObject {
        val jsonObject = JSONObject()
        if (par is Intent) {
            par.extras?.keySet()?.forEach {
                jsonObject.put(it, par.extras?.get(it))
            }
        }
        if (par is Bundle) {
            par.keySet()?.forEach {
                jsonObject.put(it, par.get(it))
            }
        }
        return jsonObject
    }

    protected fun <T : BaseActivity> openActivity(
        clazz: Class<T>,
        bundle: Bundle? = null,
        flags: List<Int>? = null,
        addFlags: List<Int>? = null
    ) {
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtra("bundle", bundle)
        }
        // Each flag is ORed into intent.flags and addFlags does the same through addFlags, so both
        // lists end up combined.
        if (flags != null) {
            for (flag in flags) {
                intent.flags = intent.flags or flag
            }
        }
        if (addFlags != null) {
            for (flag in addFlags) {
                intent.addFlags(flag)
            }
        }
        startActivity(intent)
    }

    /**
     * title defaults to "" and may be passed as null; both values are stored under the "bundle"
     * extra that WebViewActivity receives.
     */
    fun openWebView(url: String, title: String? = "") {
        openActivity(WebViewActivity::class.java, bundleOf("openURL" to url, "title" to title))
    }

    fun setDefaultRouterParams(serviceUrl: String, pageTitle: String): Bundle {
        val bundle = Bundle()
        bundle.putString("serviceUrl", serviceUrl)
        bundle.putString("pageTitle", pageTitle)
        return bundle
    }
}
