/*
 * IOException with a fixed no-connection message: English when the default locale language is
 * "en", Turkish otherwise.
 */
package com.evmetor.exceptions

import java.io.IOException
import java.util.Locale

class NoInternetException : IOException(
    when {
        Locale.getDefault().language == "en" -> "No internet available, please check your connected WIFi or Data..."
        else -> "İnternet bağlantınız bulunmuyor, lütfen wifi ya da mobil ağınızı kontrol edin..."
    }
)
