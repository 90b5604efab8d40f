/*
 * Shows a paginated list of items that arrives as a ListResponse payload in the fragment
 * arguments. The payload is handed to the view model in onCreateView, and the view model's payload
 * LiveData then sets the title and the RecyclerView. When the pager reports more than one page, a
 * scroll listener is added. That scroll listener calls loadMoreItem. The view model's load-more
 * data and status LiveData then refresh the adapter and add or remove a progress bar at the
 * bottom. The binding is usable only between onCreateView and onDestroyView.
 */
package com.evmetor.ui.generics.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.view.setPadding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evmetor.R
import com.evmetor.base.BaseFragment
import com.evmetor.base.BaseListAdapter
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.data.network.response.modules.generic.list.ListResponse
import com.evmetor.databinding.FragmentCategoryAndListBinding
import com.evmetor.ui.router.RouterController
import com.evmetor.utils.PaginationCallBack
import com.evmetor.utils.PaginationProvider
import com.evmetor.utils.createFragment
import com.evmetor.utils.hide
import com.evmetor.utils.show
import com.evmetor.utils.toPx
import org.kodein.di.instance

class GenericListFragment<T : ModuleItems> : BaseFragment(),
    BaseListAdapter.ListAdapterClickListeners<T>, PaginationCallBack {
    companion object {
        /**
         * The payload is stored under the key "args", which onCreateView reads back, so the two
         * keys must match; T is erased at runtime, so the read is an unchecked cast.
         */
        fun <T : ModuleItems> newInstance(payload: ListResponse<T>): GenericListFragment<T> {
            val bundle = Bundle()
            bundle.putParcelable("args", payload)
            val fragment = GenericListFragment<T>()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: FragmentCategoryAndListBinding? = null

    // ViewModel
    private val vm: GenericListViewModel<T> by lazy {
        // The factory comes from Kodein and is passed to viewModels, so the view model is scoped
        // to this fragment; lazy defers both until first access.
        val factory: GenericListViewModel.Factory by instance()
        val viewModel: GenericListViewModel<T> by viewModels(
            factoryProducer = { factory }
        )
        viewModel
    }

    private val mAdapter: BaseListAdapter<T> by lazy {
        // Built on first access with whatever the view model holds then; later pages reuse this
        // same adapter through notifyDataSetChanged instead of creating a new one.
        BaseListAdapter(mActivity, vm.getListArray(), vm.getAppClass(), this)
    }

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
    }
    /**
     * Shares the same layoutManager that the RecyclerView uses and calls back into loadMoreItem on
     * this fragment.
     */
    private val paginationProvider: PaginationProvider by lazy {
        PaginationProvider(layoutManager, this)
    }


    /**
     * Throws if read before onCreateView or after onDestroyView sets _binding to null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCategoryAndListBinding.inflate(inflater, container, false)

        // The bundle is cleared once the payload is in the view model, so a recreated view does
        // not apply the same arguments again; the view model keeps the payload instead.
        arguments?.let { bundle ->
            bundle.getParcelable<ListResponse<T>>("args")?.let {
                vm.setPayload(it)
                bundle.clear()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm.getPayload().observe(viewLifecycleOwner) { payload ->
            //region GENERIC TITLE
            payload?.meta?.let { meta ->
                binding.frGeneralTitle.frGeneralTitleText.text = meta.title.toString()
            }
            //endregion

            //region LIST CATEGORY
            payload?.data?.let { dataItem ->
                if (dataItem.pager?.pageCount != null && dataItem.pager!!.pageCount!!.toInt() > 1) binding.frGenericCategoryRv.addOnScrollListener(
                    paginationProvider
                )

                dataItem.list?.let { listItem ->
                    // Set paginated list item and app class
                    if (vm.getListArray().size == 0) {
                        // Only an empty list is filled from the payload; when the view is
                        // recreated, the list already holds the earlier items and loaded pages, so
                        // they are kept.
                        vm.setListArray(listItem)
                        vm.setAppClass(payload.data.appClass.toString())
                    }
                    // Recyclerview Disigns and actions
                    binding.frGenericCategoryRv.apply {
                        setHasFixedSize(true)
                        // The label is needed because inside apply the bare name layoutManager
                        // refers to the RecyclerView's own property.
                        layoutManager = this@GenericListFragment.layoutManager
                        itemAnimator = DefaultItemAnimator()
                        adapter = mAdapter
                        // Restores the position that the provider last recorded, for example after
                        // the view is recreated.
                        scrollToPosition(paginationProvider.getLastScrollPosition())
                    }
                }
            }
            //endregion
        }

        // Pagination item
        vm.getLoadMoreListData().observe(viewLifecycleOwner, { items ->
            items?.let {
                // Each new page goes through setListArray and the whole adapter is refreshed;
                // resetting isLoadingNow lets the provider request the next page.
                vm.setListArray(it)
                mAdapter.notifyDataSetChanged()
                paginationProvider.isLoadingNow = false
            }
        })
        vm.getLoadMoreListStatus().observe(viewLifecycleOwner, { resource ->
            resource?.let {
                // The status arrives as a map entry under the key "status".
                when (it["status"]) {
                    Status.LOADING -> {
                        addLoaderToRecyclerView()
                    }
                    // SUCCESS or an error takes the loader away.
                    else -> removeLoaderFromRecyclerView()
                }
            }
        })
    }

    /**
     * With the defaults, the bar sits at the parent's bottom and the list gets a 60-unit bottom
     * margin (converted by toPx), so the bar does not cover the last rows.
     */
    private fun addLoaderToRecyclerView(
        alignBottom: Boolean = true,
        style: Int = android.R.attr.progressBarStyleSmall,
        rootViewMargin: Int = 60,
        hideRecyclerView: Boolean = false
    ) {
        val params: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        val progressBar = ProgressBar(mActivity, null, style).apply {
            setPadding(16.toPx(mActivity))
            // This id is what removeLoaderFromRecyclerView looks up to find and remove the bar.
            id = R.id.progress_bar
        }
        if (alignBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) // Align the view to the bottom of the parent
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT) // Center align the view
        }
        progressBar.layoutParams = params // Set the layout param to progress bar view

        val paramsForRecyclerView: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        paramsForRecyclerView.setMargins(0, 10.toPx(mActivity), 0, rootViewMargin.toPx(mActivity))
        paramsForRecyclerView.addRule(RelativeLayout.BELOW, binding.frGeneralTitle.root.id)
        binding.frGenericCategoryRv.layoutParams = paramsForRecyclerView

        if (hideRecyclerView) binding.frGenericCategoryRv.hide()
        binding.root.addView(progressBar)
    }

    /**
     * Rebuilds the same list layout as the loader does, but with a bottom margin of 0, so the list
     * fills the space again.
     */
    private fun removeLoaderFromRecyclerView(showRecyclerView: Boolean = true) {
        val paramsForRecyclerView: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        paramsForRecyclerView.setMargins(0, 10.toPx(mActivity), 0, 0)
        paramsForRecyclerView.addRule(RelativeLayout.BELOW, binding.frGeneralTitle.root.id)
        binding.frGenericCategoryRv.layoutParams = paramsForRecyclerView
        if (showRecyclerView) binding.frGenericCategoryRv.show() else binding.frGenericCategoryRv.hide()

        binding.root.findViewById<ProgressBar>(R.id.progress_bar)?.let { progressBar ->
            binding.root.removeView(progressBar)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // layoutManager is a lazy field that outlives the view; detaching it here lets the next
        // view's RecyclerView take it in the payload observer.
        binding.frGenericCategoryRv.layoutManager = null
        _binding = null
    }

    /**
     * The next fragment is routed from the item's serviceURL, with an empty second router
     * parameter.
     */
    override fun itemClicked(item: T) {
        mainActivityViewModel.changeFragmentOnUI(
            createFragment(
                mActivity.setDefaultRouterParams(
                    item.serviceURL.toString(),
                    ""
                ),
                RouterController()
            )
        )
    }

    /**
     * Called by PaginationProvider with the page number to fetch.
     */
    override fun loadMoreItem(currentPage: Int) {
        vm.loadMorePodcast(currentPage)
    }
}
