/*
 * Holds duration, current position, remaining seconds and player type as mutable vars, with
 * nothing tying them together.
 */
package com.evmetor.services.eventbus

import com.evmetor.services.PlayerType

data class EBMediaPlayerTimerInfo(var duration:Int,
                                       var currentPosition:Int,
                                       var  remainingSecond:Int,
                                       var playerType:PlayerType)
