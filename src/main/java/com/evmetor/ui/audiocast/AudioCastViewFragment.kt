/*
 * Shows an audiocast owner's podcast items in a RecyclerView, fed by an AudiocastViewResponse that
 * arrives through the fragment arguments and is stored in the view model. When the payload
 * LiveData emits, the fragment sets the title, owner, pager and first list, then attaches the
 * adapter. If the pager reports more than one page, a scroll listener calls loadMoreItem, which
 * asks the view model for the next page. The load-status LiveData then adds or removes a progress
 * bar at the bottom of the root layout, and the loaded list is written back and the adapter
 * refreshed.
 */
package com.evmetor.ui.audiocast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evmetor.R
import com.evmetor.base.BaseFragment
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.audiocast.AudiocastViewResponse
import com.evmetor.data.network.response.audiocast.ModuleItemsForAudiocast
import com.evmetor.data.network.response.audiocast.Owner
import com.evmetor.databinding.FragmentCategoryAndListBinding
import com.evmetor.services.addItemsToPlaylist
import com.evmetor.utils.hide
import com.evmetor.utils.openSystemShare
import com.evmetor.utils.PaginationCallBack
import com.evmetor.utils.PaginationProvider
import com.evmetor.utils.show
import com.evmetor.utils.toPx
import org.kodein.di.instance

class AudioCastViewFragment() : BaseFragment(), AudioCastViewAdapter.AudioCastViewAdapterCallbacks, PaginationCallBack {

    private var _binding: FragmentCategoryAndListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * The response is stored under the "args" key, which onCreateView reads back.
         */
        fun newInstance(response: AudiocastViewResponse): AudioCastViewFragment = AudioCastViewFragment().apply {
            arguments = Bundle().apply {
                putParcelable("args", response)
            }
        }
    }

    /**
     * The factory comes from Kodein and the view model is scoped to this fragment, so the same
     * instance and its list survive view recreation.
     */
    private val vm: AudioCastViewViewModel by lazy {
        val factory: AudioCastViewViewModel.Factory by instance()
        val viewModel: AudioCastViewViewModel by viewModels { factory }
        viewModel
    }
    private val layoutManager by lazy { LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) }
    private val paginationProvider by lazy { PaginationProvider(layoutManager, this) }
    /**
     * The adapter is created on first access, which is inside the payload observer after setOwner,
     * setPager and setListArray have run, so it starts with those values.
     */
    private val mAdapter by lazy { AudioCastViewAdapter(mActivity, vm.getListArray(), vm.getOwner(), vm.getPager(), this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCategoryAndListBinding.inflate(inflater, container, false)

        arguments?.let { args ->
            args.getParcelable<AudiocastViewResponse>("args")?.let {
                vm.setPayload(it)
                // Clearing the arguments means a later onCreateView finds no payload, so the view
                // model's state is not reset from the original response.
                args.clear()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm.getPayload().observe(viewLifecycleOwner) { response ->
            response?.apply {
                meta?.let { binding.frGeneralTitle.frGeneralTitleText.text = it.title.toString() }

                data?.apply {
                    owner?.let { vm.setOwner(it) }

                    pager?.let {
                        // Pagination starts only with a known count above one: pageCount 1 or null
                        // adds no scroll listener.
                        if (it.pageCount != null && it.pageCount!! > 1) {
                            vm.setPager(it)

                            // Paginate, we have more items

                            binding.frGenericCategoryRv.addOnScrollListener(paginationProvider)
                        }
                    }

                    list?.let {
                        // The first page is seeded only into an empty list, so a recreated view
                        // does not replace items already loaded by pagination.
                        if (vm.getListArray().isEmpty()) {
                            vm.setListArray(it)
                        }
                    }

                    binding.apply {
                        frGenericCategoryRv.setHasFixedSize(true)
                        frGenericCategoryRv.layoutManager = layoutManager
                        frGenericCategoryRv.itemAnimator = DefaultItemAnimator()
                        frGenericCategoryRv.adapter = mAdapter
                        // Returns the list to the position the pagination provider last recorded.
                        frGenericCategoryRv.scrollToPosition(paginationProvider.lastScrollPosition)
                    }
                }
            }
        }

        // Each new playing ID from the activity is passed to the adapter so it can mark the
        // matching item.
        mainActivityViewModel.playingID.observe(viewLifecycleOwner) {
            it?.let {
                vm.setPlayingID(it)
                mAdapter.changePlayingID(vm.getPlayingID())
            }
        }

        vm.getLoadMorePodcastList().observe(viewLifecycleOwner) { response ->
            response ?: return@observe
            vm.setListArray(response)
            mAdapter.notifyDataSetChanged()
            // Clearing the flag lets the pagination provider ask for the next page.
            paginationProvider.isLoadingNow = false
        }

        vm.getLoadMorePodcastStatus().observe(viewLifecycleOwner) { payload ->
            payload ?: return@observe

            val status = payload["status"]
            // LOADING adds the loader; SUCCESS or an error takes it away.
            if (status === Status.LOADING) {
                addLoaderToRecyclerView()
            } else {
                removeLoaderFromRecyclerView()
            }
        }
    }

    /**
     * With the defaults, the list gets a 60dp bottom margin. The small spinner, aligned to the
     * parent bottom, sits in that gap below the last row.
     */
    private fun addLoaderToRecyclerView(
        alignBottom: Boolean = true,
        loaderStyle: Int = android.R.attr.progressBarStyleSmall,
        rootViewMargin: Int = 60,
        hideRecyclerView: Boolean = false
    ) {
        val relativeLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // Create progress bar dynamically
        val progressBar = ProgressBar(mActivity, null, loaderStyle).apply {
            // Set progress padding
            val padding = 16.toPx(mActivity)
            setPadding(padding, padding, padding, padding)

            // Set progress id
            id = R.id.progress_bar

            // Should provide aligning to bottom
            if (alignBottom) {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            } else {
                relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            layoutParams = relativeLayoutParams
        }

        // Set position of recyclerview
        RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // The margins are in dp converted to pixels: 10 above, below the title, and
            // rootViewMargin below.
            setMargins(0, 10.toPx(mActivity), 0, rootViewMargin.toPx(mActivity))
            addRule(RelativeLayout.BELOW, binding.frGeneralTitle.root.id)

            binding.frGenericCategoryRv.layoutParams = this
        }

        if (hideRecyclerView) {
            binding.frGenericCategoryRv.hide()
        }

        binding.root.addView(progressBar)
    }

    /**
     * Resets the list's bottom margin to 0, so the space kept for the spinner is closed again.
     */
    private fun removeLoaderFromRecyclerView(showRecyclerView: Boolean = true) {
        RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            setMargins(0, 10.toPx(mActivity), 0, 0)

            addRule(RelativeLayout.BELOW, binding.frGeneralTitle.root.id)

            binding.frGenericCategoryRv.layoutParams = this
        }

        if (showRecyclerView) {
            binding.frGenericCategoryRv.show()
        } else {
            binding.frGenericCategoryRv.hide()
        }

        binding.apply {
            // Remove progress from root view
            root.findViewById<ProgressBar>(R.id.progress_bar)?.also {
                root.removeView(it)
            }
        }
    }

    // AudioCastViewAdapterCallbacks
    override fun podcastItemClicked(podcastItem: ModuleItemsForAudiocast, pos: Int) {
        // The playlist is built from the whole current list, starting at the clicked position, and
        // handed to the activity view model for playback.
        mainActivityViewModel.setServicePlayBundle(addItemsToPlaylist(vm.getListArray(), pos, podcastItem.ID!!))
    }

    override fun headerShareButtonClicked(owner: Owner) {
        openSystemShare(mActivity, owner.baseURL.toString())
    }
    // AudioCastViewAdapterCallbacks

    // PaginationCallBack
    override fun loadMoreItem(currentPage: Int) {
        // The page number comes from PaginationProvider, which counts pages as the user scrolls.
        vm.loadMorePodcast(currentPage)
    }
    // PaginationCallBack

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout manager is lazily held by the fragment and outlives the view. Detaching it
        // lets the next view's RecyclerView take it, since a LinearLayoutManager can belong to
        // only one RecyclerView.
        binding.frGenericCategoryRv.layoutManager = null
        _binding = null
    }
}
