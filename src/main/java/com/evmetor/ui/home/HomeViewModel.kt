/*
 * Holds the home screen's state: the playing channel ID, flags about ad display, and a LiveData
 * list of channels that refreshes itself. startRadioRefresh fetches the channel list, publishes
 * it, and posts a runnable to fire when the earliest current programme ends. That runnable calls
 * startRadioRefresh again, so the loop runs until stopRadioRefresh removes it.
 * getAdvertisementPost builds a form-style request body from the shared post parameters.
 */
package com.evmetor.ui.home

import android.os.Handler
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.base.BaseRepository
import com.evmetor.base.BaseViewModel
import com.evmetor.data.network.response.modules.custom.channels.ChannelListResponse
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.data.network.toRadios
import com.evmetor.utils.lazyDeferred
import com.evmetor.utils.PostParams
import com.evmetor.utils.RADYO_FENOMEN_CHANNEL_ID

class HomeViewModel(private val repository: BaseRepository, private val postParams: PostParams) : BaseViewModel() {

    private var refreshTime = 0
    private var playingChannelID = RADYO_FENOMEN_CHANNEL_ID
    var lastRadioIDAdsDisplayed = -1
    var isUserLeavedThePage = false
    var isAdShownBefore = false
    var lastDisplayedAdWebView: WebView? = null
    var firstLoad = true

    private val radiosListUpdatedData = MutableLiveData<ArrayList<ModuleItemsForChannel>>()
    val radiosUpdatedData: LiveData<ArrayList<ModuleItemsForChannel>>
        get() = radiosListUpdatedData

    /**
     * Handler() binds to the Looper of the thread that constructs the ViewModel, and the refresh
     * runnable runs there.
     */
    private var handler = Handler()
    private val channelRefreshRunnable = Runnable {
        startRadioRefresh()
    }

    class Factory(private val repository: BaseRepository, private val postParams: PostParams) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeViewModel(repository, postParams) as T
        }
    }

    fun getAdvertisementPost(radioID: String): ByteArray {
        val data = postParams.getPostData()
        data["radioID"] = radioID

        val postData = StringBuilder()
        // Entries are joined as key=value with & only between them, so {a=1, radioID=5} gives
        // a=1&radioID=5.
        for ((index, param) in data.entries.withIndex()) {
            postData.append(param.key + "=" + param.value)
            if ((index + 1) < data.size) {
                postData.append("&")
            }
        }
        return postData.toString().toByteArray()
    }

    fun setPlayingChannelID(par: Int): HomeViewModel {
        playingChannelID = par
        return this
    }

    fun getPlayingChannelID(): Int {
        return playingChannelID
    }

    fun startRadioRefresh() {
        // Reset to this ceiling on each run so a shorter minimum from the last run does not carry
        // over; if no programme has a positive remaining time, the next fetch waits 99999 seconds.
        refreshTime = 99999
        startAPIRequest {
            val data by lazyDeferred {
                repository.getDataFromURL(
                    toRadios, postParams.getPostData()
                )
            }
            // Serialising the response and parsing it back turns the untyped result into a
            // ChannelListResponse.
            val jsonData = Gson().toJson(data.await())
            val channelListResponse: ChannelListResponse = Gson().fromJson(jsonData, object :
                TypeToken<ChannelListResponse>() {}.type)

            // When data or list is null, nothing is published and no further refresh is scheduled.
            channelListResponse.data?.list?.apply {
                radiosListUpdatedData.value = this
                forEach { moduleItemsForChannel ->
                    moduleItemsForChannel.timeline?.firstOrNull()?.remainingSeconds?.apply {
                        // Keeps the smallest remaining time above zero: values 300, 45 and 0 give
                        // 45, so the next fetch comes 45000 ms later.
                        if (this in 1 until refreshTime) {
                            refreshTime = this
                        }
                    }
                }

                // Refresh again when the soonest current programme ends
                handler.postDelayed(channelRefreshRunnable, (refreshTime * 1000).toLong())
            }
        }
    }

    fun stopRadioRefresh() {
        handler.removeCallbacks(channelRefreshRunnable)
        radiosListUpdatedData.value = arrayListOf()
    }

}
