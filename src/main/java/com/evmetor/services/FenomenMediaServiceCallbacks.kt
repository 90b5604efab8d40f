/*
 * A listener implements these callbacks to hear when the compact player should start, when the
 * playing id changes, and when the playlist queue is replaced.
 */
package com.evmetor.services

import com.evmetor.services.media_model.PlaylistItem

interface FenomenMediaServiceCallbacks {
    fun fenomenMediaServiceStartCompactPlayer(playlistQueue: ArrayList<PlaylistItem>, currentPlayingIndex: Int, currentPlayingID: Int, playerType: PlayerType, isPlaying: Boolean)
    fun fenomenMediaServicePlayingIdChanged(id: Int = -1)
    fun fenomenMediaServiceUpdatedPlaylistQueue(playlistQueue: ArrayList<PlaylistItem>)
}
