package com.evmetor.services

/**
 * Ordinals follow declaration order, so reordering shifts any ordinal-based mapping.
 */
enum class MediaActions {
    ReleasePlayer,
    LOADING,
    PLAY,
    PAUSE,
    STOP,
    NEXT_TRACK,
    PREV_TRACK,
    SHUFFLE_MODE,
    BACKWARD_TRACK,
    FAST_FORWARD_TRACK,
    UPDATE_QUALITY,
    ENDED,
    ERROR,
    UNSELECT
}
