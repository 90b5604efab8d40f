/*
 * Runs a suspending Retrofit call and returns either its body or one of the app's own exceptions.
 * A subclass passes a lambda that makes the call. request rejects non-2xx replies, then
 * re-serializes the body with Gson into a JSONObject so it can read an optional meta object. A
 * meta status other than HTTP_OK becomes an error whose text comes from meta.errorMessage, which
 * may be a string or an object of field errors. The catch block maps every failure, including
 * those thrown inside the try, to the exception types callers handle.
 */
package com.evmetor.data.network

import com.google.gson.Gson
import com.evmetor.exceptions.ApiException
import com.evmetor.exceptions.ApiLoginRequiredException
import com.evmetor.exceptions.NoInternetException
import com.evmetor.exceptions.TimeOutException
import com.evmetor.utils.HTTP_LOGIN_REQUIRED
import com.evmetor.utils.HTTP_OK
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import org.json.JSONObject
import retrofit2.Response

abstract class ApiRequest {
    private val gson: Gson by lazy { Gson() }

    suspend fun <T : Any?> request(call: suspend () -> Response<T>): T {
        // Set only once the server's own error message has been read from "meta"
        var isMetaError = false
        try {
            val response = call.invoke()
            if (!response.isSuccessful)
                throw Exception("")
            // A null or non-object body makes this parse throw, which ends as an ApiException.
            val jsonObject = JSONObject(gson.toJson(response.body()))
            if (jsonObject.has("meta") && jsonObject.get("meta") is JSONObject) {
                jsonObject.getJSONObject("meta").let { metaObj ->
                    if (metaObj.getInt("status") != HTTP_OK) {
                        val statusCode = metaObj.getInt("status")
                        if (metaObj.get("errorMessage") !is JSONObject) {
                            metaObj.getString("errorMessage").also {
                                isMetaError = true
                                // Example: meta {status: HTTP_LOGIN_REQUIRED, errorMessage: "x"}
                                // gives ApiLoginRequiredException("x"). Any other failing status
                                // gives a plain Exception, caught below.
                                if (statusCode == HTTP_LOGIN_REQUIRED)
                                    throw ApiLoginRequiredException(it)
                                else throw Exception(it)
                            }
                        } else {
                            isMetaError = true
                            throw Exception(getObjectErrors(metaObj.get("errorMessage") as JSONObject))
                        }
                    }
                }
            }
            return response.body() ?: throw Exception("")
        } catch (e: Exception) {
            // The second ApiException argument is true unless the message came from meta. For
            // example, a non-2xx reply or a missing status key ends here with true.
            when(e){
                // A cancelled caller stays cancelled, not a network error.
                is CancellationException -> throw e
                is ApiLoginRequiredException -> throw ApiLoginRequiredException(e.message.toString())
                is NoInternetException -> throw NoInternetException()
                is SocketTimeoutException -> throw TimeOutException()
                else -> throw ApiException(e.message.toString(), isMetaError.not())
            }
        }
    }

    /**
     * Joins field errors into one bullet line each, in the order keys() yields them. For example,
     * {"email":"bad"} becomes "- bad " followed by a newline.
     */
    private fun getObjectErrors(errorMessageOBJ: JSONObject): String {
        val result = StringBuilder()
        for (key in errorMessageOBJ.keys()) {
            result.append("- " + errorMessageOBJ.get(key) + " \n")
        }
        return result.toString()
    }
}
