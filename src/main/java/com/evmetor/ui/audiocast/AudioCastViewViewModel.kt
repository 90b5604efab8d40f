/*
 * Holds the state of an audiocast view screen and loads further pages of its list. Callers fill
 * the owner, payload, pager and list through chained setters that each return the same instance.
 * loadMorePodcast reads the page count from the payload and the service URL from the owner, so
 * setPayload and setOwner must run before it. Fetched items go out on one LiveData and the request
 * outcome on a status event.
 */
package com.evmetor.ui.audiocast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.base.BaseRepository
import com.evmetor.base.BaseViewModel
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.audiocast.AudiocastViewResponse
import com.evmetor.data.network.response.audiocast.ModuleItemsForAudiocast
import com.evmetor.data.network.response.audiocast.Owner
import com.evmetor.data.network.response.base.Pager
import com.evmetor.utils.LocalDataManager
import com.evmetor.utils.PostParams
import com.evmetor.utils.SessionManager
import com.evmetor.utils.lazyDeferred

class AudioCastViewViewModel(
    private val repository: BaseRepository,
    private val sessionManager: SessionManager,
    private val postParams: PostParams,
    private val localDataManager: LocalDataManager
) : BaseViewModel() {

    /**
     * getOwner reads this with !!, so it throws until setOwner has run.
     */
    private var owner: Owner? = null
    private var pager: Pager? = null
    private val payload = MutableLiveData<AudiocastViewResponse>()
    /**
     * Stays -1 until setPlayingID is called.
     */
    private var playingAudiocastID = -1

    private val loadMorePodcastStatus = createSingleLiveEvent()
    private val loadMorePodcastList = MutableLiveData<ArrayList<ModuleItemsForAudiocast>>()
    /**
     * setListArray appends to this list instead of replacing it, so passing the same items twice
     * duplicates them. getListArray returns this same instance, so caller edits change it.
     */
    private val mList = ArrayList<ModuleItemsForAudiocast>()

    /**
     * Builds the view model from the four dependencies and casts it unchecked to whatever class is
     * requested.
     */
    class Factory(
        private val repository: BaseRepository,
        private val sessionManager: SessionManager,
        private val postParams: PostParams,
        private val localDataManager: LocalDataManager
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AudioCastViewViewModel(
                repository,
                sessionManager,
                postParams,
                localDataManager
            ) as T
        }
    }

    fun setPlayingID(id: Int): AudioCastViewViewModel {
        playingAudiocastID = id
        return this
    }

    fun getPlayingID(): Int {
        return playingAudiocastID
    }

    fun setPayload(response: AudiocastViewResponse): AudioCastViewViewModel {
        // LiveData.setValue must be called on the main thread.
        payload.value = response;
        return this
    }

    fun getPayload(): LiveData<AudiocastViewResponse> {
        return payload
    }

    fun setListArray(list: ArrayList<ModuleItemsForAudiocast>): AudioCastViewViewModel {
        mList.addAll(list)
        return this
    }

    fun getListArray(): ArrayList<ModuleItemsForAudiocast> {
        return mList
    }

    fun setOwner(data: Owner): AudioCastViewViewModel {
        owner = data
        return this
    }

    fun getOwner(): Owner {
        return owner!!
    }

    fun getLoadMorePodcastStatus(): LiveData<HashMap<String, Any>> {
        return loadMorePodcastStatus
    }

    fun getLoadMorePodcastList(): LiveData<ArrayList<ModuleItemsForAudiocast>> {
        return loadMorePodcastList
    }

    fun loadMorePodcast(currentPage: Int) {

        // If the payload, its data, its pager or its pageCount is null, no request is made. A page
        // past the count is also skipped: with pageCount 3, page 4 does nothing.
        getPayload().value?.data?.pager?.pageCount?.let {
            if (currentPage <= it) {

                startAPIRequest(loadMorePodcastStatus) {

                    val params = postParams.getPostData()
                    params["page"] = currentPage.toString()
                    // Falls back to 0 when no siteID is stored, and only a positive id is sent.
                    val siteID = localDataManager.sharedPreference.getInt("siteID", 0)
                    if (siteID > 0) {
                        params["siteID"] = siteID.toString()
                    }

                    val apiRequest = lazyDeferred {
                        repository.getDataFromURL(getOwner().serviceURL.toString(), params)
                    }.value

                    val response = apiRequest.await()

                    // Serialising the response and parsing it again turns the repository result
                    // into an AudiocastViewResponse.
                    val json = Gson().toJson(response)
                    val mResponse = Gson().fromJson<AudiocastViewResponse>(
                        json,
                        object : TypeToken<AudiocastViewResponse>() {}.type
                    )

                    // Only the new page's items are published, and they are not merged into mList.
                    // Success is reported even when data or list is null.
                    mResponse.data?.let {
                        it.list?.let {
                            loadMorePodcastList.value = it
                        }
                    }
                    loadMorePodcastStatus.value = prepareStatusData("", Status.SUCCESS)
                }
            }
        }
    }

    /**
     * loadMorePodcast takes its page count from the payload's pager, not from this field.
     */
    fun setPager(par: Pager): AudioCastViewViewModel {
        pager = par
        return this
    }

    fun getPager(): Pager? {
        return pager
    }
}
