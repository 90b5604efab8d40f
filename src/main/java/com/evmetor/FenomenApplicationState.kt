/*
 * Names six lifecycle stages, from creation to destruction, in order.
 */
package com.evmetor

enum class FenomenApplicationState {
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED
}
