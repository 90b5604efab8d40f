/*
 * Read-only contract for a list payload: nullable identity, screen and URL fields, mapping, image,
 * pager, an untyped list, and a non-null showFilters flag.
 */
package com.evmetor.data.network.response.modules.generic.interfaces

import com.evmetor.data.network.response.base.Image
import com.evmetor.data.network.response.base.Pager

interface DataFieldImpl {
    val appClass: String?
    val screenType: Int?
    val ID: Int?
    val name: String?
    val URL: String?
    val serviceURL: String?
    val trackingURL: String?
    val baseURL: String?
    val mapping: String?
    val image: Image?
    val pager: Pager?
    val showFilters: Boolean
    val list: List<Any?>?
}
