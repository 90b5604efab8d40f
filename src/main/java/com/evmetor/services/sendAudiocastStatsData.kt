/*
 * Reports a played audiocast item to the stats endpoint. It takes the app's post parameters, adds
 * the owner id, item id and a fixed item type of "1", then awaits updateStatsResponse and logs the
 * result as JSON.
 */
package com.evmetor.services

import com.google.gson.Gson
import com.evmetor.services.media_model.PlaylistItem
import com.evmetor.utils.debug
import com.evmetor.utils.lazyDeferred

internal suspend fun FenomenMediaService.sendAudiocastStatsData(currentItem: PlaylistItem) {
        // Any exception, from building the params to the request itself, is caught and dropped
        // without logging, and the caller is not told.
        try {
            val params = appContainer.providePostParams().getPostData()
            params["ownerID"] = currentItem.ownerID.toString()
            params["itemID"] = currentItem.id.toString()
            params["itemType"] = "1"

            val data = lazyDeferred { updateStatsResponse(params) }
            val result = data.value.await()
            debug(Gson().toJson(result))
        } catch (e: Exception) {

        }
    }
