/*
 * Declares the read-only track timeline fields that Timeline implements and fills from JSON.
 */
package com.evmetor.data.network.response.modules.custom.channels

import com.evmetor.data.network.response.base.Image

/**
 * An implementer may override these vals as vars, as Timeline does for the song and artist fields.
 */
interface TimelineImpl {
    val hideCounter: Boolean
    val remainingSeconds: Int?
    val duration: Int?
    val artistTitle: String?
    val songTitle: String?
    val songID: Int?
    val songType: Int?
    val songHasLyrics: Boolean
    val songLyrics: String?
    val image: Image?
    val artistVisibleExtra: String?
}
