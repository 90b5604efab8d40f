/*
 * IOException whose message is the caller's text, or, when showDefaultMessage is true, a fixed
 * technical-problem notice in English for an "en" default locale and Turkish otherwise.
 */
package com.evmetor.exceptions

import java.io.IOException
import java.util.Locale

class ApiException(message: String, showDefaultMessage: Boolean = false) :
    IOException(
        when {
            showDefaultMessage -> {
            when {
                Locale.getDefault().language == "en" -> "There was a technical problem, please try again..."
                else -> "Teknik bir sorun oluştu, lütfen tekrar deneyin..."
                }
            }
            else ->  message
        }
    )
