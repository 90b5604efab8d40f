/*
 * Gives subclasses a shared way to run API work in coroutines and report its progress as status
 * maps. Both scopes share one Job, so clearing the ViewModel cancels work launched in either.
 * startAPIRequest first publishes LOADING, then runs the caller's block and maps each caught
 * exception type to a matching Status with its message. The status goes to the caller's
 * SingleLiveEvent when one is given, or to the shared status stream otherwise.
 */
package com.evmetor.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.base.Meta
import com.evmetor.exceptions.ApiException
import com.evmetor.exceptions.ApiLoginRequiredException
import com.evmetor.exceptions.NoInternetException
import com.evmetor.exceptions.TimeOutException
import com.evmetor.utils.SingleLiveEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

abstract class BaseViewModel : ViewModel() {

    /**
     * Parent of both scopes below, so cancelling it in onCleared stops coroutines in uiScope and
     * ioScope alike.
     */
    private val job = Job()
    val uiScope = CoroutineScope(Dispatchers.Main + job)
    val ioScope = CoroutineScope(Dispatchers.IO + job)

    private val mStatus = createSingleLiveEvent()

    val status: LiveData<HashMap<String, Any>>
        get() = mStatus

    /**
     * Uses postValue, so it may be called from a background thread, and observers receive the
     * value later on the main thread.
     */
    fun setStatus(message: Any, statusType: Any) =
        mStatus.postValue(prepareStatusData(message, statusType))

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Takes the "meta" object out of a raw JSON body, turns it back into text and maps it to Meta
     * with Gson; throws JSONException if the text isn't JSON or has no "meta" object.
     */
    fun getMeta(stringJSON : String): Meta {
        val jsonObjectRow = JSONObject(stringJSON).getJSONObject("meta").toString()
        return Gson().fromJson(jsonObjectRow, Meta::class.java)
    }

    /**
     *  You can call api requests with this method
     */
    protected fun startAPIRequest(
        singleLiveEvent: SingleLiveEvent<HashMap<String, Any>>? = null,
        scope: CoroutineScope = uiScope,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch {
        // setValue returns Unit, so the elvis branch runs only when singleLiveEvent is null; every
        // catch below uses the same pattern.
        singleLiveEvent?.setValue(prepareStatusData(message = "", statusType = Status.LOADING))
            ?: setStatus(message = "", statusType = Status.LOADING)

        // Specific exception types come before Exception because Kotlin uses the first matching
        // catch, so a TimeOutException yields TIMEOUT rather than SYSTEM_ERROR.
        try {
            block()
        } catch (e: ApiException) {
            singleLiveEvent?.setValue(
                prepareStatusData(
                    message = e.message ?: "ApiException",
                    statusType = Status.API_ERROR
                )
            )
                ?: setStatus(message = e.message ?: "ApiException", statusType = Status.API_ERROR)
        } catch (e: NoInternetException) {
            singleLiveEvent?.setValue(
                prepareStatusData(
                    message = e.message ?: "NoInternetException",
                    statusType = Status.NO_NETWORK
                )
            )
                ?: setStatus(
                    message = e.message ?: "NoInternetException",
                    statusType = Status.NO_NETWORK
                )
        } catch (e: TimeOutException) {
            singleLiveEvent?.setValue(
                prepareStatusData(
                    message = e.message ?: "TimeOutException",
                    statusType = Status.TIMEOUT
                )
            )
                ?: setStatus(
                    message = e.message ?: "TimeOutException",
                    statusType = Status.TIMEOUT
                )
        } catch (e: ApiLoginRequiredException) {
            // Here and in the last catch, a null message becomes the text "null" through
            // toString() rather than a fallback name.
            singleLiveEvent?.setValue(
                prepareStatusData(message = e.message.toString(), statusType = Status.LOGIN_REQUIRED)
            )
                ?: setStatus(message = e.message.toString(), statusType = Status.LOGIN_REQUIRED)
        } catch (e: Exception) {
            singleLiveEvent?.setValue(
                prepareStatusData(
                    message = e.message.toString(),
                    statusType = Status.SYSTEM_ERROR
                )
            )
                ?: setStatus(message = e.message.toString(), statusType = Status.SYSTEM_ERROR)
        }
    }

    /**
     *  Return single livedata data map
     */
    protected fun prepareStatusData(message: Any, statusType: Any) =
        HashMap<String, Any>().apply {
            // For example, message "x" with Status.API_ERROR gives a map of "message" to "x" and
            // "status" to API_ERROR.
            this["message"] = message
            this["status"] = statusType
        }

    /**
     *  Return single livedata object
     */
    protected fun createSingleLiveEvent() = SingleLiveEvent<HashMap<String, Any>>()

    /**
     *  Return multiple data map
     */
    protected fun sendMultipleData() = HashMap<String, Any>()
}
