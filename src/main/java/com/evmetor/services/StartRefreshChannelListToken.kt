/*
 * Subclassing TypeToken gives Gson the ChannelListResponse type for this refresh response.
 */
package com.evmetor.services

import com.google.gson.reflect.TypeToken
import com.evmetor.data.network.response.modules.custom.channels.ChannelListResponse

class StartRefreshChannelListToken : TypeToken<ChannelListResponse>()
