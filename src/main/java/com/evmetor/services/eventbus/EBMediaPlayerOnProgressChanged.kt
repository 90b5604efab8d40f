/*
 * Wraps one seek position as a mutable Int, so holders may reassign it.
 */
package com.evmetor.services.eventbus

data class EBMediaPlayerOnProgressChanged(var seekPosition:Int)
