/*
 * Suspends until getSecureStreamUrl finishes with the same item and autoplay flag.
 */
package com.evmetor.services

import com.evmetor.services.media_model.PlaylistItem

suspend fun FenomenMediaService.playControlSecureStream(currentItem: PlaylistItem, autoPlayOnBoot: Boolean) {
        getSecureStreamUrl(currentItem, autoPlayOnBoot)
    }
