package com.evmetor

import android.content.Context
import android.os.Bundle

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Every event goes to both Firebase and Adjust. Only "login" uses the login token; all other names
 * use the content token.
 */
fun Context.sendEvent(eventName: String, bundle: Bundle?) {
    FirebaseAnalytics.getInstance(this).logEvent(eventName, bundle)

    val event = AdjustEvent(
            if (eventName == "login")
                "ADJUST_LOGIN_EVENT_TOKEN"
            else
                "ADJUST_CONTENT_EVENT_TOKEN"
    )
    // Missing keys become "0" and "". A null bundle adds no partner parameters.
    bundle?.let {
        event.addPartnerParameter("item_id", it.getInt("item_id", 0).toString())
        event.addPartnerParameter("content_type", it.getString("content_type", "").toString())
    }
    Adjust.trackEvent(event)
}
