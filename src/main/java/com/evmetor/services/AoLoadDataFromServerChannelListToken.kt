/*
 * Subclassing TypeToken gives Gson the ChannelListResponse type for deserialization.
 */
package com.evmetor.services

import com.google.gson.reflect.TypeToken
import com.evmetor.data.network.response.modules.custom.channels.ChannelListResponse

class AoLoadDataFromServerChannelListToken : TypeToken<ChannelListResponse>()
