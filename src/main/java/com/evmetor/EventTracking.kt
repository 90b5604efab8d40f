/*
 * Sends each event both to Firebase Analytics and to Adjust, where login events and all others use
 * different event tokens.
 */
package com.evmetor

import android.content.Context
import android.os.Bundle

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.evmetor.utils.ANALYTICS_EVENT_CONTENT_TYPE
import com.evmetor.utils.ANALYTICS_EVENT_ITEM_ID
import com.evmetor.utils.ANALYTICS_EVENT_LOGIN
import com.google.firebase.analytics.FirebaseAnalytics

fun Context.sendEvent(eventName: String, bundle: Bundle?) {
    FirebaseAnalytics.getInstance(this).logEvent(eventName, bundle)

    val event = AdjustEvent(
            if (eventName == ANALYTICS_EVENT_LOGIN)
                "ADJUST_LOGIN_EVENT_TOKEN"
            else
                "ADJUST_CONTENT_EVENT_TOKEN"
    )
    bundle?.let {
        // Missing keys fall back to item id 0 and empty content type, so both partner parameters
        // are added whenever a bundle exists.
        event.addPartnerParameter(ANALYTICS_EVENT_ITEM_ID, it.getInt(ANALYTICS_EVENT_ITEM_ID, 0).toString())
        event.addPartnerParameter(ANALYTICS_EVENT_CONTENT_TYPE, it.getString(ANALYTICS_EVENT_CONTENT_TYPE, "").toString())
    }
    Adjust.trackEvent(event)
}
