package com.evmetor.services

/**
 * What the media service plays. The value is the form kept in Int extras (Android Auto items).
 */
enum class PlayerType(val value: Int) {
    Channel(0),
    Audiocast(1)
}
