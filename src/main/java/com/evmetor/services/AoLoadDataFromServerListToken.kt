/*
 * Subclassing TypeToken keeps the parameterized ListResponse<ModuleItemsForAudiocast> type at
 * runtime, so Gson can build audiocast list responses.
 */
package com.evmetor.services

import com.google.gson.reflect.TypeToken
import com.evmetor.data.network.response.audiocast.ModuleItemsForAudiocast
import com.evmetor.data.network.response.modules.generic.list.ListResponse

class AoLoadDataFromServerListToken : TypeToken<ListResponse<ModuleItemsForAudiocast>>()
