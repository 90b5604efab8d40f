package com.evmetor.data.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the request headers of every API call.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
