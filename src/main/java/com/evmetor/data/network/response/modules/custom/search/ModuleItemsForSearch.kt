/*
 * Adds three optional fields, each null when absent, to the module item shape for search results.
 * Gson reads them from the JSON keys in the annotations.
 */
package com.evmetor.data.network.response.modules.custom.search

import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.modules.generic.category.ModuleItems

/**
 * Calls the base constructor with no arguments, so every inherited field keeps its default until
 * Gson sets it.
 */
data class ModuleItemsForSearch(@SerializedName("niceDate") val niceDate: String? = null,
                                @SerializedName("description") val description: String? = null,
                                @SerializedName("media") val media: List<String>? = null) : ModuleItems()
