/*
 * Stops each HTTP request before it is sent when the device has no connectivity, throwing
 * NoInternetException, which ApiRequest passes on as a new NoInternetException.
 */
package com.evmetor.data.network

import android.content.Context
import com.evmetor.exceptions.NoInternetException
import com.evmetor.utils.isInternetAvailable
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectionInterceptor(context: Context) : Interceptor {

    /**
     * Holds the application context so the interceptor does not keep an Activity alive.
     */
    private val applicationContext = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        if (applicationContext.isInternetAvailable()) {
            return try {
                chain.proceed(chain.request())
            } catch (exception: Exception) {
                throw exception
            }
        } else throw NoInternetException()
    }
}
