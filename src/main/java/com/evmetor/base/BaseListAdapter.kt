/*
 * Renders ModuleItems as vertical rows with a name, an optional date subtitle and a cover image,
 * and forwards row taps to an optional listener. The single appClass string is fixed per adapter,
 * so it picks one layout mode for every row. When it equals "ContentCategories", each item is
 * treated as a ModuleItemsForContentCategories and the cover is resized.
 */
package com.evmetor.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evmetor.data.network.response.content_categories.category.ModuleItemsForContentCategories
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.databinding.ItemRowVerticalBinding
import com.evmetor.utils.hide
import com.evmetor.utils.show
import com.evmetor.utils.toPx

open class BaseListAdapter<T : ModuleItems>(
    private val mContext: Context,
    private val mList: ArrayList<T>,
    private val appClass: String,
    private val listeners: ListAdapterClickListeners<T>? = null
) : BaseAdapter(mContext) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = ItemRowVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(itemBinding)
    }


    /**
     * Holders come only from onCreateViewHolder, which always builds ItemViewHolder, so the cast
     * holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as BaseListAdapter<T>.ItemViewHolder).bindItem(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ItemViewHolder(private val itemBinding: ItemRowVerticalBinding) : BaseViewHolder(itemBinding.root) {

        override fun bindItem(pos: Int) {
            val item = mList[pos]

            // Rows are recycled, so a null name must hide the view; otherwise the text from a
            // previous item would stay visible.
            if (item.name != null) {
                itemBinding.itemRowVerticalName.text = item.name
                itemBinding.itemRowVerticalName.show()
            } else itemBinding.itemRowVerticalName.hide()

            // In this mode, every item in mList must be a ModuleItemsForContentCategories, or the
            // cast throws.
            if (appClass == "ContentCategories"){
                val contentCategoryItem = item as ModuleItemsForContentCategories
                if (contentCategoryItem.niceDate != null) {
                    itemBinding.itemRowVerticalNameSub.text = contentCategoryItem.niceDate
                    itemBinding.itemRowVerticalNameSub.show()
                } else itemBinding.itemRowVerticalNameSub.hide()

                //Content category items use a wider, shorter cover
                itemBinding.rowVerticalItemIvCover.layoutParams.width = toPx(115,mContext)
                itemBinding.rowVerticalItemIvCover.layoutParams.height = toPx(65,mContext)
            }

            setImage(
                item.image,
                180,
                180,
                itemBinding.rowVerticalItemIvCover
            )

            // The click captures the item bound at this moment; with no listener, a tap does
            // nothing.
            itemBinding.root.setOnClickListener {
                listeners?.itemClicked(item)
            }


        }
    }

    interface ListAdapterClickListeners<T> {
        fun itemClicked(item: T)

    }


}
