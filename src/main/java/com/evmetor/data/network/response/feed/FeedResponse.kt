/*
 * Gson response model holding an optional feed payload and metadata, both overriding BaseResponse
 * members and defaulting to null.
 */
package com.evmetor.data.network.response.feed

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.base.BaseResponse
import com.evmetor.data.network.response.base.Meta

data class FeedResponse(
    @SerializedName("data")
    override val data: FeedData? = null,
    @SerializedName("meta")
    override val meta: Meta? = null
) : BaseResponse()
