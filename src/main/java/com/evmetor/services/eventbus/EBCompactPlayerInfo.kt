/*
 * Groups a playlist queue, its current item, the playing index and the player type into one value.
 */
package com.evmetor.services.eventbus

import com.evmetor.services.PlayerType
import com.evmetor.services.media_model.PlaylistItem

data class EBCompactPlayerInfo(
    val allPlaylistQueue:ArrayList<PlaylistItem>,
    val currentPlaylistItem:PlaylistItem,
    val playingIndex:Int,
    val playerType:PlayerType
)
