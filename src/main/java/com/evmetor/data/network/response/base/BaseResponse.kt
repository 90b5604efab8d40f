package com.evmetor.data.network.response.base

/**
 * Subclasses choose the type of `data`. A reply may come without `meta`.
 */
abstract class BaseResponse {
    abstract val data: Any?
    abstract val meta: Meta?
}
