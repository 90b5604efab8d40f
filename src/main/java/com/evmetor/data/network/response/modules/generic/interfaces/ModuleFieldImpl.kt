/*
 * Read-only module contract: nullable identity, URL, type, description and displayType fields, an
 * untyped image and list, and a non-null customFields flag.
 */
package com.evmetor.data.network.response.modules.generic.interfaces

interface ModuleFieldImpl {
    val appClass: String?
    val screenType: Int?
    val ID: Int?
    val name: String?
    val URL: String?
    val serviceURL: String?
    val trackingURL: String?
    val baseURL: String?
    val type: String?
    val description: String?
    val image: Any?
    val displayType: Int?
    val customFields: Boolean
    val list: List<Any?>?
}
