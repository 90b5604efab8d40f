/*
 * SocketTimeoutException with a fixed timeout message, English for an "en" default locale and
 * Turkish for every other.
 */
package com.evmetor.exceptions

import java.net.SocketTimeoutException
import java.util.Locale

class TimeOutException :SocketTimeoutException(
    when {
        Locale.getDefault().language == "en" -> "Connection timed out, please try again..."
        else -> "Bağlantı zaman aşımıza uğradı, lütfen tekrar deneyin..."
    }
)
