/*
 * Wraps an ExoPlayer so that transport commands from outside go through FenomenMediaService rather
 * than straight to the player. Seeking forward or back works only for audiocasts. Play and pause
 * do nothing while the service reports no internet. Next and previous always go to the service's
 * track methods.
 */
package com.evmetor.services

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ForwardingPlayer
import com.evmetor.utils.isInternetAvailable

class FenomenMediaServiceForwardingPlayer(private val service: FenomenMediaService, player: ExoPlayer) : ForwardingPlayer(player) {

    /**
     * A getter, not a stored value, so it follows the service's current player type on every call.
     */
    private val enableSeek: Boolean
        get() = service.playerType == PlayerType.Audiocast

    override fun seekForward() {
        if (enableSeek)
            super.seekForward()
    }

    override fun seekBack() {
        if (enableSeek)
            super.seekBack()
    }

    override fun play() {
        if (service.isInternetAvailable()) {
            // Channels restart through playMedia, while every other player type resumes through
            // resumeMedia.
            if (service.playerType == PlayerType.Channel) {
                service.playMedia()
            } else {
                service.resumeMedia()
            }
        }
    }

    override fun pause() {
        if (service.isInternetAvailable())
            service.pauseMedia()
    }

    override fun seekToNext() {
        service.nextTrack()
    }

    override fun seekToPrevious() {
        service.prevTrack()
    }
}
