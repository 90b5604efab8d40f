/*
 * Sends the caller's params to serviceUrl through the repository's api and returns that call's
 * result.
 */
package com.evmetor.services

suspend fun FenomenMediaService.FenomenMediaRepository.getDynamicDataFromUrlWithParams(
        serviceUrl: String,
        params: HashMap<String, String>
    ) =
        api.getDynamicDataServiceFromUrl(serviceUrl, params)
