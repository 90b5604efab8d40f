/*
 * Vertical list adapter in which each row shows one Modules: its name, an optional tappable header
 * with an arrow, and a nested horizontal RecyclerView of its items. setModuleItems builds that
 * inner list with a ModuleItemAdapter on every bind. Taps on headers and items go to the optional
 * CategoryAdapterClickListeners, and the item is cast back to T. Each view holder binds its own
 * view, and the adapter-level binding fields hold only the view inflated last.
 */
package com.evmetor.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.data.network.response.modules.generic.category.Modules
import com.evmetor.databinding.ItemRowHorizontalBinding
import com.evmetor.databinding.ItemRowModuleContainerBinding
import com.evmetor.utils.hide
import com.evmetor.utils.show
import com.evmetor.utils.toPx

open class BaseCategoryAdapter<T : ModuleItems>(
    private val mContext: Context,
    private val list: List<Modules<T>>,
    clickListeners: CategoryAdapterClickListeners<T>? = null
) : BaseAdapter(mContext) {

    /**
     * Holds only the latest inflated row; it is used solely to return that root from
     * onCreateViewHolder.
     */
    private var _binding: ItemRowModuleContainerBinding? = null
    private val binding get() = _binding!!
    /**
     * May be null; every tap goes through ?., so with no listener taps do nothing.
     */
    private var clickListenerCallback: CategoryAdapterClickListeners<T>? = clickListeners

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        _binding = ItemRowModuleContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ModuleViewHolder(binding.root)
    }

    override fun getItemCount() = list.size

    /**
     * Every holder comes from onCreateViewHolder, so the cast to ModuleViewHolder holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseCategoryAdapter<T>.ModuleViewHolder).bindItem(position)
    }

    open inner class ModuleViewHolder(view: View) : BaseViewHolder(view) {
        // Each row keeps the views it was built with; the adapter's binding is the last inflated.
        private val binding = ItemRowModuleContainerBinding.bind(view)

        private val moduleRv: RecyclerView = binding.rowModuleRecyclerview

        override fun bindItem(pos: Int) {
            val modules = list[pos]

            binding.rowModuleName.text = modules.name.toString()

            if (modules.isClickableModuleHeader) {
                binding.rowModuleTitleClickableContainer.setOnClickListener {
                    clickListenerCallback?.moduleHeaderClicked(modules)
                }
                binding.rowModuleIvArrow.show()
            } else {
                binding.rowModuleIvArrow.hide()
                // A recycled row drops the header tap of the module it showed before.
                binding.rowModuleTitleClickableContainer.setOnClickListener(null)
            }

            // Height is reset on each bind because a recycled row may still carry the fixed height
            // of an earlier empty module. Clearing the adapter keeps stale items from showing.
            if (modules.list.isNotEmpty()) {
                moduleRv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setModuleItems(moduleRv, modules.list, modules)
            } else {
                moduleRv.layoutParams.height = toPx(100, mContext)
                moduleRv.adapter = null
            }


        }

    }

    /**
     * Each call sets a new layout manager and a new adapter, so a recycled row rebuilds its inner
     * list from scratch. It is open so subclasses can supply another inner adapter.
     */
    open fun setModuleItems(
        recyclerView: RecyclerView,
        listOfModule: List<T>,
        moduleItem: Modules<T>
    ) {
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recyclerView.setClipToPadding(false)
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        val adapter = ModuleItemAdapter(listOfModule, moduleItem)
        recyclerView.adapter = adapter
    }

    /**
     * Items are typed as ModuleItems here, so the click handler casts each one back to T; this
     * holds because setModuleItems passes a List<T>.
     */
    private inner class ModuleItemAdapter(
        private val itemLists: List<ModuleItems>,
        private val itemModule: Modules<T>
    ) : BaseAdapter(mContext) {

        private var _moduleItemBinding: ItemRowHorizontalBinding? = null
        private val moduleItemBinding get() = _moduleItemBinding!!

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            _moduleItemBinding = ItemRowHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ModuleItemViewHolder(moduleItemBinding.root)
        }

        override fun getItemCount() = itemLists.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BaseCategoryAdapter<T>.ModuleItemAdapter.ModuleItemViewHolder).bindItem(position)
        }

        open inner class ModuleItemViewHolder(val view: View) : BaseViewHolder(view) {
            private val moduleItemBinding = ItemRowHorizontalBinding.bind(view)

            @Suppress("UNCHECKED_CAST")
            override fun bindItem(pos: Int) {
                val items = itemLists[pos]

                // All rows of one inner adapter share itemModule and take the same branch.
                // "ContentCategories" gives a 176 by 110 cover with the name shown; any other
                // class gives a 130 by 130 square and leaves the name text unset.
                if (itemModule.appClass != null && itemModule.appClass.equals("ContentCategories")) {
                    moduleItemBinding.rowHorizontalItemIvCover.layoutParams.width =
                        toPx(176, mActivityContext)
                    moduleItemBinding.rowHorizontalItemIvCover.layoutParams.height =
                        toPx(110, mActivityContext)
                    moduleItemBinding.rowHorizontalItemTvName.text = items.name.toString()
                } else {
                    moduleItemBinding.rowHorizontalItemIvCover.layoutParams.width =
                        toPx(130, mActivityContext)
                    moduleItemBinding.rowHorizontalItemIvCover.layoutParams.height =
                        toPx(130, mActivityContext)
                }

                // A 352 by 352 image is always requested, whatever the cover size, with the
                // default centre-crop scaling.
                setImage(
                    items.image, 352, 352, moduleItemBinding.rowHorizontalItemIvCover
                )
                view.setOnClickListener {
                    clickListenerCallback?.moduleItemClicked(items as T)
                }
            }
        }

    }

    /**
     * moduleHeaderClicked is wired only for modules with isClickableModuleHeader, and
     * moduleItemClicked fires on a tap anywhere on an item's view.
     */
    interface CategoryAdapterClickListeners<T> {
        fun moduleHeaderClicked(module: Modules<T>)
        fun moduleItemClicked(moduleItem : T)
    }

}
