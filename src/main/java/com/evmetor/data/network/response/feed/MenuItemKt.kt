@file:JvmName("MenuItemKt")

package com.evmetor.data.network.response.feed

/**
 * copy() alone would share siteVariants; nested variants are copied recursively, and null entries
 * are kept.
 */
fun MenuItem.deepCopy(): MenuItem {
    return this.copy(siteVariants = this.siteVariants?.map { it?.deepCopy() }?.let { ArrayList(it) })
}

fun ArrayList<MenuItem>.deepCopy(): ArrayList<MenuItem> {
    return ArrayList(this.map { it.deepCopy() })
}
