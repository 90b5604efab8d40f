package com.evmetor.data.network.response.feed

import java.io.Serializable

/**
 * The feed's social section. It is handed on to MainActivity as an extra; no field is read.
 */
class Social : Serializable
