/*
 * Shows a category screen from a CategoryResponse passed in the arguments bundle. The fragment
 * hands that response to the view model once, then observes it to set the title and fill a
 * vertical RecyclerView of modules. The adapter reads the view model's own list, which is filled
 * only while empty, so the rows survive view recreation. A click on a module header or on an item
 * builds a RouterController fragment from that entry's serviceURL and asks the activity view model
 * to show it.
 */
package com.evmetor.ui.generics.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evmetor.base.BaseCategoryAdapter
import com.evmetor.base.BaseFragment
import com.evmetor.data.network.response.modules.generic.category.CategoryResponse
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.data.network.response.modules.generic.category.Modules
import com.evmetor.databinding.FragmentCategoryAndListBinding
import com.evmetor.ui.router.RouterController
import com.evmetor.utils.createFragment
import org.kodein.di.instance

class GenericCategoryFragment : BaseFragment(), BaseCategoryAdapter.CategoryAdapterClickListeners<ModuleItems> {

    // The factory is resolved and the view model created only on first access
    private val vm: GenericCategoryViewModel by lazy {
        val factory: GenericCategoryViewModel.Factory by instance()
        viewModels<GenericCategoryViewModel> { factory }.value
    }

    /**
     * The adapter keeps the view model's list instance itself, so rows appear only once that list
     * is filled in place by setListArray.
     */
    private val mAdapter: BaseCategoryAdapter<ModuleItems> by lazy { BaseCategoryAdapter(mActivity, vm.getListArray(), this) }
    private var _binding: FragmentCategoryAndListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * The response travels in the arguments under the key "args", which onCreateView reads
         * back.
         */
        fun newInstance(response: CategoryResponse<Modules<ModuleItems>>) = GenericCategoryFragment().apply {
            arguments = Bundle().apply { putParcelable("args", response) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCategoryAndListBinding.inflate(inflater, container, false)
        arguments?.let { bundle ->
            bundle.getParcelable<CategoryResponse<Modules<ModuleItems>>>("args")?.let { item ->
                vm.setPayload(item)
                // Clearing the bundle means a later onCreateView for this fragment finds no
                // payload and does not reset the view model's value.
                bundle.clear()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm.payload.observe(viewLifecycleOwner, { response ->
            response?.meta?.let { meta -> binding.frGeneralTitle.frGeneralTitleText.text = meta.title.toString() }
            response?.data?.let { list ->

                if (vm.getListArray().size == 0) vm.setListArray(list)

                binding.frGenericCategoryRv.setHasFixedSize(true)
                binding.frGenericCategoryRv.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
                binding.frGenericCategoryRv.itemAnimator = DefaultItemAnimator()
                binding.frGenericCategoryRv.adapter = mAdapter
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lazy adapter outlives the view, so detaching it here keeps it from holding the
        // destroyed RecyclerView.
        binding.frGenericCategoryRv.adapter = null
        _binding = null
    }

    override fun moduleHeaderClicked(module: Modules<ModuleItems>) {

        mainActivityViewModel.changeFragmentOnUI(createFragment(mActivity.setDefaultRouterParams(module.serviceURL.toString(), ""), RouterController()))
    }

    override fun moduleItemClicked(moduleItem: ModuleItems) {

        // Routes exactly like a header click, using the item's own serviceURL.
        mainActivityViewModel.changeFragmentOnUI(createFragment(mActivity.setDefaultRouterParams(moduleItem.serviceURL.toString(), ""), RouterController()))
    }

}
