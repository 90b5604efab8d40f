/*
 * Pairs a media action state with the player type it applies to.
 */
package com.evmetor.services.eventbus

import com.evmetor.services.MediaActions
import com.evmetor.services.PlayerType

data class EBMediaUIState(val state:MediaActions, val playerType:PlayerType)
