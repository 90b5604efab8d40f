/*
 * Keeps the category response in LiveData for the fragment, plus a separate module list that is
 * filled once and then left alone. Both setters return the view model so that calls can be
 * chained. The factory passes the same repository and post params into each view model it creates.
 */
package com.evmetor.ui.generics.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evmetor.base.BaseRepository
import com.evmetor.base.BaseViewModel
import com.evmetor.data.network.response.modules.generic.category.CategoryResponse
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.data.network.response.modules.generic.category.Modules
import com.evmetor.utils.PostParams

class GenericCategoryViewModel(private val repository: BaseRepository, private val postParams: PostParams) : BaseViewModel() {

    private val _payload = MutableLiveData<CategoryResponse<Modules<ModuleItems>>>()
    /**
     * getListArray hands out this same instance to the adapter, so it must be changed in place,
     * never replaced.
     */
    private val mList = arrayListOf<Modules<ModuleItems>>()

    val payload: LiveData<CategoryResponse<Modules<ModuleItems>>> get() = _payload
    fun getListArray() = mList

    fun setPayload(response: CategoryResponse<Modules<ModuleItems>>): GenericCategoryViewModel {
        _payload.value = response
        return this
    }

    fun setListArray(list: ArrayList<Modules<ModuleItems>>): GenericCategoryViewModel {
        // Later calls are ignored once the list has rows, but an empty input leaves it empty and
        // still fillable.
        if (mList.size == 0) {
            mList.addAll(list)
        }
        return this
    }

    class Factory(private val repository: BaseRepository, private val postParams: PostParams)
        : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked, so this type is returned whatever modelClass asks for.
            return GenericCategoryViewModel(repository, postParams) as T
        }
    }
}
