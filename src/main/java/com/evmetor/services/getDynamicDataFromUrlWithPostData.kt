/*
 * Makes the same api call, but the parameters come from the service's app container post data.
 */
package com.evmetor.services

suspend fun FenomenMediaService.FenomenMediaRepository.getDynamicDataFromUrlWithPostData(
        serviceUrl: String,
        service: FenomenMediaService
    ) =
        api.getDynamicDataServiceFromUrl(serviceUrl, service.appContainer.providePostParams().getPostData())
