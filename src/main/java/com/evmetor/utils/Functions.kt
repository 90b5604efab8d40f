package com.evmetor.utils

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsControllerCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.R
import com.evmetor.base.BaseFragment
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * debug functions
 * @param tag -> tag of the debug
 */
fun debug(message: Any?, tag: String? = null){
    // Logging happens only when isLive() returns false, so messages are dropped in live builds.
    if (!isLive()){
        Log.d(tag ?: "station_debug", message.toString())
    }
}

/**
 * if deeplink ,return the bundle otherwise return null
 * @param url -> type string pass the link to check
 */
fun makeDeepLink(url: String) : Bundle? {
    var formattedLink: String = url.replace("https://www.station.example", "")
    if (formattedLink.contains("?")){
        formattedLink = formattedLink.replace("?","&")
    }

    // The site root "/" is not a deep link and yields null.
    if (formattedLink != "/"){
        val bundle =  bundleOf()
        bundle.putString("serviceUrl","v2/Route/get?url=$formattedLink")
        bundle.putString("webLink", url)
        bundle.putBoolean("deepLink",true)
        return bundle
    }
    return null
}

/**
 * add type to webview
 */
fun getMimeType(): String = "text/html; charset=utf-8"


/**
 * check if it is a valid email
 * @param text : any kinda string
 */
fun isEmailValid(text: String): Boolean =
    Pattern.compile(
        "[a-zA-Z0-9._-]+@([a-z0-9-]+\\.)+[a-z]+",
        Pattern.CASE_INSENSITIVE
    ).matcher(text.trim()).matches()


/**
 * open the link with an external app
 *
 */

fun Context.openLinkFromExternal(url:String?){
    if (url != null){
        startActivity(
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
        )

    }

}
/**
 * convert drawable to bitmap
 * @param drawableID -> type [Int] drawable id
 * @param w -> type [Int] width of the result
 * @param h -> type [Int] height of the result
 */
fun Context.convertDrawableToBitmap(drawableID: Int, w: Int = 0, h: Int = 0): Bitmap? {
    // Returns null if decoding or scaling throws. Scaling happens only when both w and h are
    // positive; otherwise the bitmap keeps its decoded size.
    var bitmap: Bitmap? = null
    try {
        val decoded = BitmapFactory.decodeResource(
            resources,
            drawableID
        )
        bitmap = if (w > 0 && h > 0) {
            // Filter false picks nearest pixels instead of smoothing.
            Bitmap.createScaledBitmap(decoded, w, h, false)
        } else {
            decoded
        }


    } catch (e: Exception) {
        debug("converDrawableToBitmapError:$e")
    }
    return bitmap
}

/**
 * return if current activity is car mode
 * @param c - type [context]
 */
fun isCarUiMode(c:Context):Boolean{
    // Logs the detected mode as a side effect on every call.
    val uiModeManager = c.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    val isCar = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_CAR
    return if (isCar) {
        debug("Running in Car mode")
        true
    } else {
        debug("Running in a non-Car mode")
        false
    }

}
/**
 * make a view visible
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * make a view gone
 */
fun View.hide() {
    visibility = View.GONE
}


/**
 * set statusbartextcolor
 * @param light : type [Boolean]
 */
fun Activity.toggleStatusBarTextColor(light:Boolean){
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
}
/**
 * this function will be run if the result is null
 * @param block : the block to run
 */
fun Any?.runIfNull(block: () -> Unit) {
    if (this == null) {
        block()
    }
}
/**
 * Shows the keyboard only if the view still has focus. The request is posted so it runs after the
 * current frame.
 */
private fun showTheKeyboardNow(view: View) {
    if (view.isFocused) {
        view.post {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

/**
 * foces view and put inputmethod up
 */
fun View.focusAndShowKeyboard() {

    // A keyboard request made before the window has focus is ignored, so it waits for the first
    // window focus gain. The listener removes itself after that, so it runs once.
    requestFocus()
    if (hasWindowFocus()) {
        showTheKeyboardNow(this)

    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    showTheKeyboardNow(this@focusAndShowKeyboard)
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}



/**
 * make application status bar transparent
 * @param color -> type : [Int] (optional,null color, will make the statusbar transparent)
 * @param context -> type : [Context] (optional, the color is only applied when it is set)
 */
fun Activity.changeStatusBarColor(
    color: Int? = null,
    context: Context? = null
) {
    try {
        @Suppress("DEPRECATION") val decorView: View = window.decorView

        // With no color, the status bar becomes transparent and content is laid out behind it.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect.
        if (color == null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT

        } else {
            // The given color is applied only when a context is passed. The context itself is not
            // used.
            if (context != null) {
                window.statusBarColor = color
            }

        }


    } catch (e: Exception) {
        debug("makestatustransparenterror:$e")
    }
}

/**
 * Returns the string without its trailing comma ("a,b," gives "a,b"). Returns null for null, empty
 * or no trailing comma, not the input.
 */
fun deleteLastChar(str: String?): String? {
    return if (str != null && str.isNotEmpty() && str[str.length - 1] == ',') {
        str.substring(0, str.length - 1)
    } else null
}
/**
 * create web link from service url
 * @param link :service url to create the link
 */
fun createLink(link:String) = "https://www.station.example/$link/?appOnly=1"


/**
 * transform integer result to nice time string
 */
fun Int.toNiceTime():String{

    // The receiver is a count of seconds. Hours are shown only when non-zero; minutes and seconds
    // are always two digits. 3725 gives "01:02:05", 65 gives "01:05" and 36000 gives "10:00:00".
    val ms = TimeUnit.SECONDS.toMillis(this.toLong())

    val hours: Long = ms / DateUtils.HOUR_IN_MILLIS
    val minutes: Long = ms % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS
    val seconds: Long = ms % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS

    var  result = ""


    result += if (1 <= hours && hours < 10) {
        "0${hours}:"
    }else if (hours == 0L){
        ""
    }else {
        "$hours:"
    }

    result += if (1 <= minutes && minutes < 10) {
        "0${minutes}:"
    }else if (minutes == 0L){
        "00:"
    }else {
        "$minutes:"
    }

    result += if (1 <= seconds && seconds < 10) {
        "0${seconds}"
    }else if (seconds == 0L){
        "00"
    }else {
        "$seconds"

    }

    return result
}

/**
 * share with systemshare
 * @param shareURL -> type [String] url of the item to share
 * @param extraContent -> type [String]( optional) extra content
 */
fun openSystemShare(context: Context, shareURL:String, extraContent:String = "") {
    Intent().apply {
        action=Intent.ACTION_SEND
        type = "text/plain"
        // Shared text is the extra content, a space, then the url; with no extra content it is the
        // url alone.
        val additionalPart = if (extraContent.isNotEmpty()) extraContent+" " else ""
        putExtra(Intent.EXTRA_TEXT, (additionalPart+shareURL))

        putExtra(Intent.EXTRA_SUBJECT,context.resources.getString(R.string.app_name));
    }.also {
        val createChooser = Intent.createChooser(it, context.resources.getString(R.string.txt_share))
        context.startActivity(createChooser)
    }

}

/**
 * to check if internet is available
 */
fun isInternetAvailable(context: Context): Boolean {

    // True only when the active network uses wifi, cellular or ethernet transport. This checks the
    // transport, not whether the internet is reachable. False when there is no service or no
    // active network.
    var result = false
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    connectivityManager?.let {
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        networkCapabilities?.let {
            result = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        }
    }
    return result

}





/** convert Dp to pixel */
fun Int.toPx(mContext:Context): Int {
    val r = mContext.resources
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        r.displayMetrics
    )
    // Truncates rather than rounds: 10dp at density 2.625 is 26.25, giving 26.
    return px.toInt()

}

/**convert color ID to color*/
fun Int.toColor(mContext:Context): Int {
    return ContextCompat.getColor(mContext, this)
}

/**
 * Wraps the bundle under the key "bundle" in a new arguments Bundle, replacing any earlier
 * arguments. A null bundle leaves the arguments as they are. The same instance is returned.
 */
fun <T : BaseFragment> createFragment(bundle: Bundle?, clz: T): T {
    if (bundle != null) {
        val supplyBundle = Bundle()
        supplyBundle.putParcelable("bundle", bundle)
        clz.arguments = supplyBundle
    }
    return clz
}
inline fun <reified T : Any> fromJson(json: String): T {
    // The reified TypeToken keeps generic arguments such as List<Foo> for Gson.
    return Gson().fromJson(json, object : TypeToken<T>() {}.type)
}
fun <T : BaseFragment> createFragment(clz: T): T {

    return clz
}




fun isLive():Boolean{
    return true
}

fun isPaidMember():Boolean{
    return false
}

/**
 * Yields param when the receiver is true, otherwise null.
 */
fun <T>Boolean.then(param:T): T? = if(this) param else null

// The helpers above are called in both forms across the app: each line below is the other form.
@JvmName("dpToPx") fun toPx(dp: Int, mContext: Context): Int = dp.toPx(mContext)
@JvmName("colorOf") fun toColor(colorID: Int, mContext: Context): Int = colorID.toColor(mContext)
@JvmName("showView") fun show(view: View) = view.show()
@JvmName("hideView") fun hide(view: View) = view.hide()
@JvmName("changeStatusBarColorOf") fun changeStatusBarColor(activity: Activity, color: Int? = null, context: Context? = null) =
    activity.changeStatusBarColor(color, context)
@JvmName("toggleStatusBarTextColorOf") fun toggleStatusBarTextColor(activity: Activity, light: Boolean) =
    activity.toggleStatusBarTextColor(light)
@JvmName("isInternetAvailableHere") fun Context.isInternetAvailable(): Boolean = isInternetAvailable(this)
@JvmName("createFragmentOf") fun <T : BaseFragment> T.createFragment(): T = createFragment(this)
@JvmName("createFragmentWith") fun <T : BaseFragment> Bundle?.createFragment(clz: T): T = createFragment(this, clz)
@JvmName("thenIf") fun <T> then(condition: Boolean, param: T): T? = condition.then(param)
