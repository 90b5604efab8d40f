/*
 * Contract for a module item that must also be Parcelable; besides nullable identity, URL and
 * image fields, isExternalLink and duration are never null.
 */
package com.evmetor.data.network.response.modules.generic.interfaces

import android.os.Parcelable

import com.evmetor.data.network.response.base.Image

interface ModuleItemFieldImpl: Parcelable {
    val appClass: String?
    val screenType: Int?
    val ID: Int?
    val name: String?
    val URL: String?
    val serviceURL: String?
    val trackingURL: String?
    val baseURL: String?
    val isExternalLink: Boolean
    val duration: Int
    val image: Image?
}
