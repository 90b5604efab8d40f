/*
 * Stand-in for the device's audio output: Robolectric's AudioTrack takes every byte at once and
 * reports it played, so a player would run through a whole file in one step. This one plays what
 * it is given at the track's sample rate on the device's clock (SystemClock), stops while paused
 * and starts again from nothing after a flush, as an audio output does.
 */
package com.evmetor.host

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var framesAtMark = 0L
    private var markMs = SystemClock.uptimeMillis()
    private var running = false

    private fun played() = framesAtMark + if (running) (SystemClock.uptimeMillis() - markMs) * track.sampleRate / 1000 else 0

    private fun mark(frames: Long, run: Boolean) {
        framesAtMark = frames
        markMs = SystemClock.uptimeMillis()
        running = run
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val written = super.getPlaybackHeadPosition().toLong()
        if (played() > written) mark(written, running)
        return played().toInt()
    }

    @Implementation
    override fun play() {
        super.play()
        mark(minOf(played(), super.getPlaybackHeadPosition().toLong()), true)
    }

    @Implementation
    protected fun pause() {
        mark(getPlaybackHeadPosition().toLong(), false)
        reflector(AudioTrackReflector::class.java, track).pause()
    }

    @Implementation
    override fun flush() {
        super.flush()
        mark(0, running)
    }

    @ForType(AudioTrack::class)
    private interface AudioTrackReflector {
        @Direct
        fun pause()
    }
}
