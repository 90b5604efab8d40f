/*
 * Base for repositories that wraps FenomenApi calls in ApiRequest.request; getDataFromURL fetches
 * any service URL with its params, and subclasses can override it.
 */
package com.evmetor.base

import com.evmetor.data.network.ApiRequest
import com.evmetor.data.network.FenomenApi

abstract class BaseRepository(internal val api: FenomenApi) : ApiRequest() {

    open suspend fun getDataFromURL(serviceURL: String, params: HashMap<String, String>): Any? {
        return request {
            api.getDynamicDataServiceFromUrl(serviceURL, params)
        }
    }


}
