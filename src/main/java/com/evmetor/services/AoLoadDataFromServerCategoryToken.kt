/*
 * Subclassing TypeToken keeps the nested generic type CategoryResponse<Modules<ModuleItems>> at
 * runtime, so Gson can deserialize into it despite type erasure.
 */
package com.evmetor.services

import com.google.gson.reflect.TypeToken
import com.evmetor.data.network.response.modules.generic.category.CategoryResponse
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.data.network.response.modules.generic.category.Modules

class AoLoadDataFromServerCategoryToken : TypeToken<CategoryResponse<Modules<ModuleItems>>>()
