/*
 * Sends params to the toStatsUpdate URL through the repository's dynamic-data call and returns its
 * response.
 */
package com.evmetor.services

import com.evmetor.data.network.toStatsUpdate

internal suspend fun FenomenMediaService.updateStatsResponse(params: HashMap<String, String>) =
    repository.getDynamicDataServiceFromUrl(toStatsUpdate, params)
