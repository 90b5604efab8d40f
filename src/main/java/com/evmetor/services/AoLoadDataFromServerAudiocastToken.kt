/*
 * Subclassing TypeToken lets Gson deserialize JSON into AudiocastViewResponse.
 */
package com.evmetor.services

import com.google.gson.reflect.TypeToken
import com.evmetor.data.network.response.audiocast.AudiocastViewResponse

class AoLoadDataFromServerAudiocastToken : TypeToken<AudiocastViewResponse>()
