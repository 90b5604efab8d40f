/*
 * Turns a service URL into the Fragment that should show it. A caller sets the title, extras and
 * external-link flag, then calls setServiceURL, and getData reacts to each new URL through
 * switchMap. External links go straight to a web view fragment. Other URLs are fetched through the
 * repository with the shared post parameters, the response is turned back into JSON, its metadata
 * is read, and the JSON is parsed again into the model that matches the screen type and app class.
 * The chosen fragment is posted to tempData, which getData exposes, while status changes go
 * through the base class.
 */
package com.evmetor.ui.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.base.BaseRepository
import com.evmetor.base.BaseViewModel
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.audiocast.AudiocastViewResponse
import com.evmetor.data.network.response.auth.login.UserResponse
import com.evmetor.data.network.response.content_categories.view.ContentCategoriesViewResponse
import com.evmetor.data.network.response.freqs.FreqsResponse
import com.evmetor.data.network.response.modules.generic.category.CategoryResponse
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.data.network.response.modules.generic.category.Modules
import com.evmetor.data.network.response.modules.generic.list.ListResponse
import com.evmetor.data.network.response.content_categories.category.ModuleItemsForContentCategories
import com.evmetor.ui.audiocast.AudioCastViewFragment
import com.evmetor.ui.auth.myaccount.MyAccountFragment
import com.evmetor.ui.content_categories.ContentCategoriesViewFragment
import com.evmetor.ui.freqs.FreqsFragment
import com.evmetor.ui.generics.category.GenericCategoryFragment
import com.evmetor.ui.generics.list.GenericListFragment
import com.evmetor.ui.webview.WebViewFragment
import com.evmetor.utils.CATEGORY
import com.evmetor.utils.LIST
import com.evmetor.utils.LocalDataManager
import com.evmetor.utils.PostParams
import com.evmetor.utils.VIEW
import com.evmetor.utils.createFragment
import com.evmetor.utils.debug
import com.evmetor.utils.lazyDeferred

class RouterViewModel(
    private val repository: BaseRepository,
    private val postParams: PostParams,
    private val localDataManager: LocalDataManager
) : BaseViewModel() {

    /**
     * Read only when a URL arrives, so setIsExternalLink must be called before setServiceURL to
     * affect that URL.
     */
    private var externalLink: Boolean = false
    /**
     * setExtras stores the caller's own bundle here, so the "serviceUrl" entry written during each
     * fetch also lands in that caller's bundle.
     */
    private var mExtras = Bundle()
    private var mFrom: String = ""
    /**
     * The one output channel: every run of the switchMap lambda returns this same LiveData, so
     * observers of getData see each value posted here.
     */
    internal val tempData = MutableLiveData<Fragment>()
    /**
     * Source that drives getData; each new value reruns the switchMap lambda.
     */
    private val requestURL = MutableLiveData<String>()
    private var mPageTitle: String = ""

    /**
     * Uses setValue, so it must be called on the main thread, and each call starts a new lookup,
     * even for a URL already requested.
     */
    fun setServiceURL(url: String) {
        requestURL.value = url
    }

    fun setExtras(params: Bundle) {
        mExtras = params
    }

    fun setFrom(where: String) {
        mFrom = where
    }

    fun setPageTitle(title: String) {
        mPageTitle = title
    }

    /**
     * Returns this so the flag can be set and the URL sent in one chained call.
     */
    fun setIsExternalLink(par: Boolean): RouterViewModel {
        externalLink = par
        return this
    }

    private val extras: Bundle get() = mExtras

    /**
     * Each URL yields at most one posted fragment; failures are reported through setStatus rather
     * than through this LiveData.
     */
    val getData: LiveData<Fragment> = requestURL.switchMap { serviceUrl ->
        if (externalLink) {
            // postValue works from any thread; this branch makes no network request and sets no
            // status.
            tempData.postValue(
                WebViewFragment.newInstance(serviceUrl, mPageTitle).createFragment()
            )
        } else {
            // Filled in by whichever branch matches and posted once after the when block.
            var returnData: Fragment? = null

            startAPIRequest {
                val postData = postParams.getPostData()

                // A stored siteID of 12 adds "siteID" = "12" to the post data; a missing key or a
                // value of 0 leaves the post data unchanged.
                val siteID = localDataManager.sharedPreference.getInt("siteID", 0)

                if (siteID > 0) {
                    postData["siteID"] = siteID.toString()
                }

                // The request is created lazily and awaited straight away, so it starts at the
                // await below.
                val request by
                    lazyDeferred {
                        repository.getDataFromURL(serviceUrl, postData)
                    }

                val response = request.await()

                // The typed response is serialized once so the same JSON can be read for metadata
                // and then parsed again into a concrete model.
                val responseJson = Gson().toJson(response)

                val resultResponse = getMeta(responseJson)

                val bundle = Bundle()
                // Writes into the shared extras, so the last URL stays in them for later requests.
                extras.putString("serviceUrl", serviceUrl)
                bundle.putBundle("extras", extras)

                // With no app class, nothing is posted to tempData, and observers keep any earlier
                // fragment.
                if (resultResponse.appClass == null) {
                    setStatus("ApiException", Status.API_ERROR)
                } else {
                    // Screen types: 0 = category, 1 = list, 2 = single page
                    when (resultResponse.screenType) {
                        // The fragment type depends on appClass: three values are known here, and
                        // any other is an API error with returnData left null.
                        VIEW -> {

                            when (resultResponse.appClass) {
                                "AudioCast" -> {
                                    // The anonymous TypeToken subclass keeps the full target type
                                    // for Gson.
                                    val list =
                                        Gson().fromJson<AudiocastViewResponse>(
                                            responseJson,
                                            object : TypeToken<AudiocastViewResponse>() {}.type
                                        )
                                    returnData = AudioCastViewFragment.newInstance(list).createFragment()
                                }

                                "ContentCategories" -> {
                                    val list =
                                        Gson().fromJson<ContentCategoriesViewResponse>(
                                            responseJson,
                                            object : TypeToken<ContentCategoriesViewResponse>() {}.type
                                        )
                                    returnData = ContentCategoriesViewFragment.newInstance(list).createFragment()
                                }

                                "User" -> {
                                    val list =
                                        Gson().fromJson<UserResponse>(
                                            responseJson,
                                            object : TypeToken<UserResponse>() {}.type
                                        )
                                    returnData = MyAccountFragment.newInstance(list).createFragment()
                                }

                                else -> {
                                    debug("hataya gırmelı")
                                    setStatus("ApiException", Status.API_ERROR)
                                }
                            }
                        }

                        // Freqs and ContentCategories get their own models; any other app class
                        // falls back to a list of ModuleItems.
                        LIST -> {
                            returnData =
                                if (resultResponse.appClass == "Freqs") {
                                    val list =
                                        Gson().fromJson<FreqsResponse>(
                                            responseJson,
                                            object : TypeToken<FreqsResponse>() {}.type
                                        )
                                    FreqsFragment.newInstance(list).createFragment()
                                } else if (resultResponse.appClass == "ContentCategories") {
                                    val list =
                                        Gson().fromJson<ListResponse<ModuleItemsForContentCategories>>(
                                            responseJson,
                                            object : TypeToken<ListResponse<ModuleItemsForContentCategories>>() {}.type
                                        )
                                    GenericListFragment.newInstance(list)
                                        .createFragment()
                                } else {
                                    val list =
                                        Gson().fromJson<ListResponse<ModuleItems>>(
                                            responseJson,
                                            object : TypeToken<ListResponse<ModuleItems>>() {}.type
                                        )
                                    GenericListFragment.newInstance(list)
                                        .createFragment()
                                }
                        }

                        // The category screen ignores appClass and always parses the nested
                        // Modules of ModuleItems model.
                        CATEGORY -> {
                            val list =
                                Gson().fromJson<CategoryResponse<Modules<ModuleItems>>>(
                                    responseJson,
                                    object : TypeToken<CategoryResponse<Modules<ModuleItems>>>() {}.type
                                )
                            returnData =
                                GenericCategoryFragment.newInstance(list)
                                    .createFragment()
                        }

                        else -> {
                            // An unknown screen type sets no status, and null is posted.
                            returnData = null
                        }
                    }

                    // Posted even when null, so observers of getData must accept a null fragment.
                    tempData.postValue(returnData)

                    // Success is reported only when a fragment was built; the error branches above
                    // have already set API_ERROR.
                    if (returnData != null) {
                        setStatus("", Status.SUCCESS)
                    }
                }
            }
        }
        // Every path returns the same tempData, so switchMap keeps one source.
        tempData
    }

    /**
     * Supplies the constructor dependencies that the default no-argument factory cannot provide.
     */
    class Factory(
        private val repository: BaseRepository,
        private val postParams: PostParams,
        private val localDataManager: LocalDataManager
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * create ignores modelClass and always builds a RouterViewModel, so the unchecked cast
         * holds only when that class, or a supertype of it, is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RouterViewModel(
                repository,
                postParams,
                localDataManager
            ) as T
        }
    }

}
