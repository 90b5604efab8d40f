/*
 * Requests the feed with the shared post parameters plus the stored token, converts the result to
 * FeedResponse and publishes it on a single LiveData. Each call to getFeedList starts a new
 * request but returns the same LiveData, so earlier observers also receive the new results. The
 * nested Factory passes the repository, parameters and session manager into the view model.
 */
package com.evmetor.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.base.BaseViewModel
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.feed.FeedResponse
import com.evmetor.data.network.toFeed
import com.evmetor.data.repository.SimpleRepository
import com.evmetor.utils.PostParams
import com.evmetor.utils.SessionManager
import com.evmetor.utils.lazyDeferred

class SplashViewModel(
    private val repository: SimpleRepository,
    private val postParams: PostParams,
    private val sessionManager: SessionManager
) : BaseViewModel() {

    private val feedResponse = MutableLiveData<FeedResponse>()
    fun getFeedList(): LiveData<FeedResponse> {
        startAPIRequest {
            val data = postParams.getPostData()
            // The token is added only when one is stored, so a logged-out user sends the request
            // without it.
            sessionManager.getToken()?.let { token ->
                data["token"] = token
            }

            val getDataFromURL by lazyDeferred { repository.getDataFromURL(toFeed, data) }
            val result = getDataFromURL.await()
            // The result is serialized to JSON and parsed back with Gson to turn it into a
            // FeedResponse; fields that FeedResponse does not declare are dropped.
            val feedJson = Gson().toJson(result)
            val feed: FeedResponse = Gson().fromJson(feedJson,
                object : TypeToken<FeedResponse>() {}.type
            )
            // Observers receive the feed before the SUCCESS status is set on the next line.
            feedResponse.value = feed            
            setStatus("", Status.SUCCESS)
        }
        return feedResponse
    }

    class Factory(
        private val repository: SimpleRepository,
        private val postParams: PostParams,
        private val sessionManager: SessionManager
    ): ViewModelProvider.NewInstanceFactory(){
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory ignores modelClass and always builds a SplashViewModel.
            return SplashViewModel(repository,postParams,sessionManager) as T
        }
    }
}
