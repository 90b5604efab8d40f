/*
 * Builds the Retrofit client for the backend. Every request goes through one form-encoded POST
 * whose target URL is given per call, so ApiEndpoints paths need no new interface methods. invoke
 * wires OkHttp with the connectivity, header and logging interceptors, picks the base URL, and
 * uses a lenient Gson converter.
 */
package com.evmetor.data.network

import com.google.gson.GsonBuilder
import com.evmetor.utils.isLive
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface FenomenApi {
    /**
     * The body type is Response<Any>, so Gson yields generic maps and lists that ApiRequest
     * re-serializes to read meta.
     */
    @FormUrlEncoded
    @POST
    suspend fun getDynamicDataServiceFromUrl(
        @Url serviceUrl: String,
        @FieldMap params: Map<String, String>
    ): Response<Any>

    companion object {
        const val API_URL_SETTING = "com.evmetor.api.url"

        operator fun invoke(
            networkConnectionInterceptor: NetworkConnectionInterceptor,
            headerInterceptor: HeaderInterceptor
        ): FenomenApi {

            val logger = HttpLoggingInterceptor().apply {
                setLevel(
                    if (isLive())
                        HttpLoggingInterceptor.Level.NONE
                    else HttpLoggingInterceptor.Level.BODY
                )
            }

            // Interceptors run in the order added. The offline check fails before any header work,
            // and the logger sees the headers HeaderInterceptor added. callTimeout caps the whole
            // call at 2 minutes, while connect, read and write get 1 minute each.
            val okHttpClient = OkHttpClient.Builder()
                .callTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(networkConnectionInterceptor)
                .addInterceptor(headerInterceptor)
                .addInterceptor(logger)
                .build()
            // The API_URL setting (a system property) points the app at another server, such as
            // a stand-in on this machine.
            val baseURL = System.getProperty(API_URL_SETTING)?.toHttpUrl() ?: HttpUrl.Builder()
                .scheme("https")
                .host(getApiHost())
                .build()

            val gson = GsonBuilder()
                .setLenient()
                .create()

            // Retrofit rejects a base URL whose path does not end in a slash, so an override with
            // a path must end in one. The default host-only URL has path /.
            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(FenomenApi::class.java)
        }
    }
}

private fun getApiHost() =
    if (!isLive())
        "api.streaming-host.example"
    else
        "api.streaming-host.example"
