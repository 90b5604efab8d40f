/*
 * Extends ModuleItems with an optional niceDate that Gson reads from the "niceDate" key; toString
 * prints it before the parent's own text.
 */
package com.evmetor.data.network.response.content_categories.category

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.modules.generic.category.ModuleItems

data class ModuleItemsForContentCategories (
    @SerializedName("niceDate"        ) val niceDate : String? = null,
):ModuleItems() {
    override fun toString(): String {
        return "ModuleItemsForContentCategories( niceDate:$niceDate | ${super.toString()} )"
    }
}
