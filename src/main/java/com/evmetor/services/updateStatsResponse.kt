package com.evmetor.services

/**
 * Sends params to the fixed relative path v2/Tools/updateStats.
 */
internal suspend fun FenomenMediaService.updateStatsResponse(params: HashMap<String, String>) =
    repository.getDynamicDataServiceFromUrl("v2/Tools/updateStats", params)
