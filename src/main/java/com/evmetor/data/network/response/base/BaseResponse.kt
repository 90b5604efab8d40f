package com.evmetor.data.network.response.base

/**
 * Subclasses choose the type of `data`. `meta` is never null.
 */
abstract class BaseResponse {
    abstract val data: Any?
    abstract val meta: Meta
}
