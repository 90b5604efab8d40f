/*
 * Shows a titled vertical list of FreqItem rows taken from a FreqsResponse stored in the arguments
 * bundle. In onCreate the fragment observes a background color from the activity-scoped view
 * model. It uses that color as appColor when the stored "siteID" is 40, and FENOMEN_COLOR
 * otherwise. Each row reads the fragment's appColor at the moment it is bound, using it both as
 * its background and as its value text color.
 */
package com.evmetor.ui.freqs

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evmetor.MainActivityViewModel
import com.evmetor.base.BaseAdapter
import com.evmetor.base.BaseFragment
import com.evmetor.base.BaseViewHolder
import com.evmetor.data.network.response.freqs.FreqItem
import com.evmetor.data.network.response.freqs.FreqsResponse
import com.evmetor.databinding.FragmentCategoryAndListBinding
import com.evmetor.databinding.ItemRowFreqBinding
import com.evmetor.utils.FENOMEN_COLOR

import org.kodein.di.instance

class FreqsFragment : BaseFragment() {

    private var _binding: FragmentCategoryAndListBinding? = null
    private val binding: FragmentCategoryAndListBinding get() = _binding!!

    /**
     * The view model is shared with the activity and built by a factory that comes from Kodein.
     */
    private val mainViewModel: MainActivityViewModel by activityViewModels {
        val factory: MainActivityViewModel.Factory by instance()
        factory
    }

    companion object {
        fun newInstance(payload: FreqsResponse): FreqsFragment {
            val bundle = Bundle().apply {
                putParcelable("args", payload)
            }
            return FreqsFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCategoryAndListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Holds FENOMEN_COLOR until the observer sets it. Rows that were bound before a change keep
     * their old color until they are bound again.
     */
    private var appColor = Color.parseColor(FENOMEN_COLOR)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // observe(this) follows the fragment's lifecycle, not the view's, so it is registered once
        // for each fragment instance. A null color leaves appColor unchanged. Example: with siteID
        // 40 and color "#FF0000", rows become red. With any other siteID, including the default 20
        // when none is stored, they use FENOMEN_COLOR.
        mainViewModel.backgroundColorStatus().observe(this) { color ->
            if (color != null) {
                appColor =
                    if (localDataManager.sharedPreference.getInt(
                            "siteID",
                            20
                        ) == 40
                    ) Color.parseColor(color) else Color.parseColor(FENOMEN_COLOR)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            val payload = args.getParcelable<FreqsResponse>("args")
            if (payload != null) {
                payload.meta?.apply {
                    binding.frGeneralTitle.frGeneralTitleText.text = title.toString()
                }
                payload.data?.apply {
                    // A null list leaves the RecyclerView with no adapter, so it shows nothing.
                    list?.let { list ->
                        binding.frGenericCategoryRv.setHasFixedSize(true)
                        binding.frGenericCategoryRv.layoutManager =
                            LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
                        binding.frGenericCategoryRv.itemAnimator =
                            DefaultItemAnimator()
                        binding.frGenericCategoryRv.adapter =
                            FreqsAdapter(list, appColor)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private inner class FreqsAdapter(
        val list: List<FreqItem>, appColor: Int
    ) : BaseAdapter(mActivity) {

        /**
         * This is overwritten on every onCreateViewHolder, so it points only at the most recently
         * inflated row. bindItem therefore binds from itemView instead.
         */
        private var _binding: ItemRowFreqBinding? = null
        private val binding: ItemRowFreqBinding get() = _binding!!

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            _binding = ItemRowFreqBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(binding.root)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ItemViewHolder).bindItem(position)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        inner class ItemViewHolder(view: View) : BaseViewHolder(view) {
            override fun bindItem(pos: Int) {
                // pos always lies in 0 until list.size, because getItemCount returns list.size.
                val item = list[pos]
                // Bind to this holder's own row, not the last inflated one
                val binding = ItemRowFreqBinding.bind(itemView)
                // appColor here resolves to the enclosing fragment's property, so each bind reads
                // its current value.
                binding.itemRowRoot.setBackgroundColor(appColor)
                binding.itemRowFreqViewName.text = item.name.toString()
                binding.itemRowFreqViewFreqNumber.text = item.value.toString()
                binding.itemRowFreqViewFreqNumber.setTextColor(appColor)
            }
        }
    }
}
