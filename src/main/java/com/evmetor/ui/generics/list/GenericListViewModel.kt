/*
 * Holds the state of one paginated list screen and fetches further pages when asked. The host
 * fills it through chained setters (payload, appClass, first items), then calls loadMorePodcast
 * with a page number. That method takes the pager and service URL from the stored payload and
 * requests the page through the repository. It posts the parsed items on a one-shot event and a
 * status map on a second event. It parses the items as content-category items or as generic module
 * items, depending on the appClass found in the response.
 */
package com.evmetor.ui.generics.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.base.BaseRepository
import com.evmetor.base.BaseViewModel
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.content_categories.category.ModuleItemsForContentCategories
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.data.network.response.modules.generic.list.ListResponse
import com.evmetor.utils.LocalDataManager
import com.evmetor.utils.PostParams
import com.evmetor.utils.SingleLiveEvent
import com.evmetor.utils.lazyDeferred
import org.json.JSONObject

class GenericListViewModel<MI : ModuleItems>(
    private val repository: BaseRepository,
    private val postParams: PostParams,
    private val localDataManager: LocalDataManager
) : BaseViewModel() {

    private val payload = MutableLiveData<ListResponse<MI>>()
    private val loadMoreListDataStatus = createSingleLiveEvent()
    // Delivered once, so a list view built again (after going back to it) does not append the
    // last loaded page a second time.
    private val loadMoreListData      = SingleLiveEvent<ArrayList<MI>>()
    /**
     * Only setAppClass writes this; loadMorePodcast reads the response's own appClass instead.
     */
    private var appClass =""
    /**
     * setListArray only appends to this list and nothing clears it, so passing the same items
     * twice keeps both copies.
     */
    private val mList = ArrayList<MI>()

    class Factory(
        private val repository: BaseRepository,
        private val postParams: PostParams,
        private val localDataManager: LocalDataManager
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds the ModuleItems variant whatever modelClass is asked for; the
            // unchecked cast holds only when the caller requests GenericListViewModel.
            return GenericListViewModel<ModuleItems>(repository, postParams, localDataManager) as T
        }
    }

    fun setPayload(par: ListResponse<MI>): GenericListViewModel<MI> {
        payload.value = par
        return this
    }

    fun getPayload(): LiveData<ListResponse<MI>> {
        return payload
    }

    fun setAppClass(par: String): GenericListViewModel<MI> {
        appClass = par
        return this
    }

    fun getAppClass(): String {
        return appClass
    }

    fun setListArray(list: ArrayList<MI>) : GenericListViewModel<MI>  {
        mList.addAll(list)
        return this
    }

    fun getListArray() : ArrayList<MI> {
        return mList
    }

    fun getLoadMoreListStatus(): LiveData<HashMap<String, Any>> {
        return loadMoreListDataStatus
    }

    fun getLoadMoreListData(): LiveData<ArrayList <MI>> {
        return loadMoreListData
    }

    fun loadMorePodcast(currentPage: Int) {
        val pageCount = payload.value?.data?.pager?.pageCount
        // With a pageCount of 3, page 3 is requested and page 4 is not. When the payload or pager
        // is missing, nothing is sent and no status is emitted.
        if (pageCount != null && currentPage <= pageCount) {
            startAPIRequest(loadMoreListDataStatus) {
                val postData: HashMap<String, String> = postParams.getPostData()
                postData["page"] = currentPage.toString()
                // A stored siteID of 0, including the default when none is stored, is left out;
                // only positive ids are sent.
                val siteID = localDataManager.sharedPreference.getInt("siteID", 0)
                if (siteID > 0) {
                    postData["siteID"] = siteID.toString()
                }
                val responseDeferred by lazyDeferred {
                    repository.getDataFromURL(payload.value?.data?.serviceURL.toString(), postData)
                }
                val response = responseDeferred.await()
                // The response type is not known until data.appClass is read, so the response is
                // serialized back to JSON and inspected before it is parsed again with a concrete
                // item type.
                val convertedToJSON = Gson().toJson(response)
                val jsonObject = JSONObject(convertedToJSON)
                if(jsonObject.has("data") && jsonObject.get("data") is JSONObject) {
                    val dataObj = jsonObject.getJSONObject("data")
                    if(dataObj.has("appClass") && dataObj.get("appClass") is String) {
                        val appClass = dataObj.get("appClass")
                        // Content category pages use their own item model
                        if(appClass == "ContentCategories") {
                            val typeToken = object : TypeToken<ListResponse<ModuleItemsForContentCategories>>() {}
                            val responseType = typeToken.type
                            val listResponse = Gson().fromJson<ListResponse<ModuleItemsForContentCategories>>(convertedToJSON, responseType)
                            // Generic erasure means this cast does not check the elements against
                            // MI at runtime.
                            listResponse.data?.list?.let { loadMoreListData.value = it as ArrayList<MI> }
                        } else {
                            val typeToken = object : TypeToken<ListResponse<ModuleItems>>() {}
                            val responseType = typeToken.type
                            val listResponse = Gson().fromJson<ListResponse<ModuleItems>>(convertedToJSON, responseType)
                            listResponse.data?.list?.let { loadMoreListData.value = it as ArrayList<MI> }
                        }
                    }
                }
                // Reports success even when data or appClass was absent and no items were posted.
                loadMoreListDataStatus.value = prepareStatusData("", Status.SUCCESS)
            }
        }
    }
}
