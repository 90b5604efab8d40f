/*
 * Pairs a media action with an optional playing index, null unless given.
 */
package com.evmetor.services.eventbus

import com.evmetor.services.MediaActions

data class EBMediaActionState(val state:MediaActions, val playingIndex:Int? = null)
