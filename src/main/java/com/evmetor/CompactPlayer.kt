/*
 * Drives the compact player strip of the main screen binding: it fills in the current item's image
 * and titles, rearranges the button row for Audiocast or any other player type, and shows loading
 * and quality state. Taps and seek-bar drags are not acted on here; they go to a
 * CompactPlayerCallbacks owner. setPlayerInfo must run before the first play tap, because the
 * click handler reads state and type back from the play button's tag. changePlayerDesign decides
 * whether seek-bar events reach the callbacks at all.
 */
package com.evmetor

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import com.evmetor.base.ImageProvider
import com.evmetor.databinding.ActivityMainBinding
import com.evmetor.services.MediaActions
import com.evmetor.services.PLAYER_STATE_KEY
import com.evmetor.services.PLAYER_TYPE_KEY
import com.evmetor.services.PlayerType
import com.evmetor.services.eventbus.EBMediaPlayerTimerInfo
import com.evmetor.services.media_model.PlaylistItem
import com.evmetor.utils.debug
import com.evmetor.utils.hide
import com.evmetor.utils.show
import com.evmetor.utils.toNiceTime
import com.evmetor.utils.toPx

class CompactPlayer(
    callBacks: CompactPlayerCallbacks,
    private val binding: ActivityMainBinding,
    private val mCtx: Context,
    private val imageProvider: ImageProvider,
) :
    SeekBar.OnSeekBarChangeListener {
    /**
     * Every user action is reported through this one owner; the class never starts or stops
     * playback itself.
     */
    private val mCallbacks: CompactPlayerCallbacks = callBacks

    /**
     * Call once after the binding is inflated; calling it again only replaces the same listeners.
     */
    fun startClickActions() {
        btnPlay().setOnClickListener {
            // The tag is the map written by setPlayerInfo; if it was never set, or a key is
            // missing, these casts throw on the tap.
            val params = it.tag as HashMap<*, *>
            mCallbacks.compactPlayerPlayClicked(
                params[PLAYER_STATE_KEY] as MediaActions,
                params[PLAYER_TYPE_KEY] as PlayerType
            )
        }

        btnNext().setOnClickListener {
            mCallbacks.compactPlayerNextClicked()
        }

        btnPrev().setOnClickListener {
            mCallbacks.compactPlayerPrevClicked()
        }

        btnQuality().setOnClickListener {
            mCallbacks.compactPlayerQualityClicked()
        }
    }

    fun setPlayerInfo(type: PlayerType, state: MediaActions) {
        // State and type ride on the button's tag, so the click handler can report the latest pair
        // without extra fields in this class.
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapperPlay.tag =
            HashMap<String, Any>().apply {
                this[PLAYER_STATE_KEY] = state
                this[PLAYER_TYPE_KEY] = type
            }
    }

    fun fillPlayingSongInformations(playlistItem: PlaylistItem) {
        // The image is requested at 100 by 100 whatever the item's source size.
        imageProvider.setImage(
            playlistItem.image,
            100,
            100,
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerImage
        )
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerImageInfoArtistTitle.text =
            playlistItem.artistTitle
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerImageInfoSongTitle.text =
            playlistItem.songTitle
    }

    private fun textContainer() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerTextInfo

    private fun seekBarContainer() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerSeekbarContainer

    private fun txtArtistTitle() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerImageInfoArtistTitle

    private fun txtSongTitle() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerImageInfoSongTitle


    private fun seekBar() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerSeekbarContainerSeekbar

    private fun btnPlayContainer() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapperPlayContainer

    private fun btnPlay() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapperPlay

    private fun btnNext() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapperNext

    private fun btnPrev() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapperPrev

    private fun btnQuality() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapperQuality

    private fun progressBar() =
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapperProgress

    /* Change Compact Player Design */
    fun changePlayerDesign(playerType: PlayerType) {
        // Width and height are read at call time, so before the first layout pass both are 0 and
        // the new params carry that size.
        val playPauseButtonContainer = btnPlayContainer()
        val playPauseButtonLayoutParams = LinearLayout.LayoutParams(
            playPauseButtonContainer.width,
            playPauseButtonContainer.height
        )
        val seekbarContainer = seekBarContainer()
        val btnPrev = btnPrev()
        val prevLayoutParams = LinearLayout.LayoutParams(btnPrev.width, btnPrev.height)
        val btnNext = btnNext()
        val btnQuality = btnQuality()
        debug("changePlayerDesign:$playerType")
        // The icon resets to play on every design change, whatever the current state; callers set
        // the real icon afterwards with changePlayButtonImage.
        btnPlay().setImageResource(R.drawable.ic_media_play)
        // Audiocast order is play, seek bar, prev, next, quality; any other type uses prev, play,
        // next, seek bar, quality, with the seek bar hidden.
        if (playerType == PlayerType.Audiocast) {
            textContainer().hide()
            btnQuality().hide()
            seekBarContainer().show()
            // Only in Audiocast does this class receive seek-bar events, so only then are drags
            // forwarded to the callbacks.
            seekBar().setOnSeekBarChangeListener(this)
            // Every child is detached first so each view can be re-added at a fixed index; addView
            // throws for a view that still has a parent.
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.removeAllViews()
            playPauseButtonLayoutParams.setMargins(5.toPx(mCtx), 0, 0, 0)
            playPauseButtonContainer.layoutParams = playPauseButtonLayoutParams
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                playPauseButtonContainer,
                0
            )
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                seekbarContainer,
                1
            )
            // Puts space between prev and the button that follows it.
            prevLayoutParams.setMargins(0, 0, 10.toPx(mCtx), 0)
            btnPrev.layoutParams = prevLayoutParams
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                btnPrev,
                2
            )
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                btnNext,
                3
            )
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                btnQuality,
                4
            )
        } else {
            textContainer().show()
            btnQuality().show()
            seekBarContainer().hide()
            // Clearing the listener stops drags and programmatic progress changes from reaching
            // the callbacks or the time label.
            seekBar().setOnSeekBarChangeListener(null)
            // Selected text views can run marquee scrolling when their layout enables it.
            txtArtistTitle().isSelected = true
            txtSongTitle().isSelected = true
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.removeAllViews()
            // Margins are reset to 0 so the Audiocast right margin does not carry over.
            prevLayoutParams.setMargins(0, 0, 0, 0)
            btnPrev.layoutParams = prevLayoutParams
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                btnPrev,
                0
            )
            // Both sides of play get a margin here, unlike the left-only margin in the Audiocast
            // layout.
            playPauseButtonLayoutParams.setMargins(
                20.toPx(mCtx),
                0,
                15.toPx(mCtx),
                0
            )
            playPauseButtonContainer.layoutParams = playPauseButtonLayoutParams
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                playPauseButtonContainer,
                1
            )
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                btnNext,
                2
            )
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                seekbarContainer,
                3
            )
            binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerMediaActionsWrapper.addView(
                btnQuality,
                4
            )
        }
    }

    /**
     * Returns this so calls can be chained; the progress bar is only shown if it is not already
     * visible.
     */
    fun showLoading(): CompactPlayer {
        btnPlay().hide()
        if (progressBar().visibility == View.VISIBLE) {
            return this
        }
        progressBar().show()
        return this
    }

    /**
     * Reverses showLoading: the play button comes back and the progress bar is hidden only if
     * visible.
     */
    fun hideLoading(): CompactPlayer {
        btnPlay().show()
        if (progressBar().visibility == View.VISIBLE) {
            progressBar().hide()
        }
        return this
    }

    fun changePlayButtonImage(resourceID: Int) {
        btnPlay().setImageResource(resourceID)
    }

    /**
     * Implemented by the owner of this player; every button and seek-bar event ends in one of
     * these methods.
     */
    interface CompactPlayerCallbacks {
        fun compactPlayerPlayClicked(playerState: MediaActions, playerType: PlayerType)
        fun compactPlayerNextClicked()
        fun compactPlayerPrevClicked()
        fun compactPlayerQualityClicked()
        fun compactPlayerSeekBarOnStartTrackingTouch()
        /**
         * The argument is the seek bar's progress on release, not the SeekBar view.
         */
        fun compactPlayerSeekBarOnStopTrackingTouch(seekBar: Int)
    }

    /* SeekBar Listener START */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Fires for user drags and for programmatic updates from updateSeekbar, so the
        // current-time label follows either.
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerSeekbarContainerTxtCurrentTime.text =
            progress.toNiceTime()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mCallbacks.compactPlayerSeekBarOnStartTrackingTouch()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // With a null SeekBar nothing is reported; otherwise its final progress, in the same units
        // as updateSeekbar's position, goes to the owner.
        seekBar?.run {
            mCallbacks.compactPlayerSeekBarOnStopTrackingTouch(progress)
        }
    }
    /* SeekBar Listener END */

    fun updateSeekbar(info: EBMediaPlayerTimerInfo) {
        // Both labels are set from the same timer info so current time and remaining time stay in
        // step.
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerSeekbarContainerTxtCurrentTime.text =
            info.currentPosition.toNiceTime()
        // Remaining time gets a leading minus, counting down toward the end.
        binding.acMainCompactPlayerContainer.acMainCompactPlayerContainerSeekbarContainerTxtDuration.text =
            "-${info.remainingSecond.toNiceTime()}"
        // max is set before progress so the new position is not clamped by an old max; with old
        // max 100 and a new duration 300, setting progress 250 first would store 100.
        seekBar().max = info.duration
        seekBar().progress = info.currentPosition
    }

    fun changeQuality(qualityIndex: Int) {
        // Only index 1 shows the HD-on icon; 0, negative or any other value shows HD-off.
        if (qualityIndex == 1) {
            btnQuality().setImageResource(R.drawable.ic_media_hd_on)
        } else {
            btnQuality().setImageResource(R.drawable.ic_media_hd_off)
        }

    }
}
