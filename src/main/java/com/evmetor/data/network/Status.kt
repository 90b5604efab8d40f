package com.evmetor.data.network

/**
 * State of a request as the screens observe it. The value also travels as a media session
 * error code, so none is 0 (PlaybackStateCompat's unknown error).
 */
enum class Status(val value: Int) {
    LOADING(1),
    SUCCESS(2),
    API_ERROR(3),
    NO_NETWORK(4),
    TIMEOUT(5),
    SYSTEM_ERROR(6),
    LOGIN_REQUIRED(7),
    NOT_FOUND(8)
}
