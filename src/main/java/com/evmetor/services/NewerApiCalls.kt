/*
 * Groups newer platform calls into small functions: a NotificationChannel factory, a
 * TelephonyCallback cast and stopForeground with flags.
 */
package com.evmetor.services

import android.app.NotificationChannel
import android.telephony.TelephonyCallback

// Calls that need newer Android API levels
internal fun createNotificationChannel(id: String, name: CharSequence, importance: Int): NotificationChannel =
    NotificationChannel(id, name, importance)

/**
 * This unchecked cast throws ClassCastException when the receiver does not implement
 * TelephonyCallback.
 */
internal fun Any.asTelephonyCallback(): TelephonyCallback = this as TelephonyCallback

internal fun FenomenMediaService.stopServiceForeground(flags: Int) {
    stopForeground(flags)
}
