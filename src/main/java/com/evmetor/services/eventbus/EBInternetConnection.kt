/*
 * Carries one flag for whether an internet connection is available.
 */
package com.evmetor.services.eventbus

data class EBInternetConnection(val isAvailable:Boolean)
