/*
 * Read-only fields of reply metadata, which Meta implements.
 */
package com.evmetor.data.network.response.base

interface MetaImpl {

    val errorMessage: Any?
    val screenType: Int?
    val appClass: String?
    val status: Int?
    val title: String?
    val subTitle: String?
}
