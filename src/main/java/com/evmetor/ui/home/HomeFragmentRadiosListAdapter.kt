/*
 * Shows each channel as a circular image in a RecyclerView and reports taps through
 * RadioClickListener. The adapter keeps the RecyclerView it is attached to, so a tapped item can
 * be scrolled into view before the listener receives the item and its position. Lookup helpers let
 * callers map channel IDs to items and indexes.
 */
package com.evmetor.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.evmetor.base.BaseAdapter
import com.evmetor.base.BaseViewHolder
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.databinding.ItemHomeRadiosBinding
import com.evmetor.utils.toPx
import java.util.ArrayList

class HomeFragmentRadiosListAdapter(mContext: Context, private val mList: ArrayList<ModuleItemsForChannel>, private val listeners: RadioClickListener) : BaseAdapter(mContext) {

    private val callBack: RadioClickListener = listeners
    private var parentRecycler: RecyclerView? = null

    interface RadioClickListener {
        fun clickedRadio(item: ModuleItemsForChannel, adapterPosition: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RadiosListViewHolder(
            ItemHomeRadiosBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Stays null until the adapter is attached; until then, the click handler's safe call
        // skips scrolling.
        parentRecycler = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RadiosListViewHolder).bindItem(position)
    }

    override fun getItemId(position: Int): Long {
        // A null ID maps to 0, so every item without an ID gets the same stable ID.
        return (mList[position].ID ?: 0).toLong()
    }

    fun getItem(pos: Int): ModuleItemsForChannel {
        return mList[pos]
    }

    fun getItemWithID(id: Int): ModuleItemsForChannel {
        // Throws NoSuchElementException when no item has this ID.
        return mList.first { it.ID == id }
    }

    fun getIndexOfChannelWithID(id: Int): Int {
        mList.forEachIndexed { index, moduleItems ->
            if (moduleItems.ID != null && moduleItems.ID == id)
                return index
        }
        // An unknown ID falls through to 0, which looks the same as a match at the first item.
        return 0
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class RadiosListViewHolder(binding: ItemHomeRadiosBinding) : BaseViewHolder(binding.root) {

        private val iv: CircularImageView = binding.itemHomeRadiosIv
        private val container: RelativeLayout = binding.itemHomeRadiosIvContainer

        override fun bindItem(pos: Int) {
            val item = mList[pos]

            container.setOnClickListener {
                // Scrolling uses the holder's position at click time, while the listener gets pos
                // captured at bind time; the two differ only if the list changed without a rebind.
                parentRecycler?.smoothScrollToPosition(adapterPosition)
                callBack.clickedRadio(item, pos)
            }

            setImage(
                item.image,
                toPx(140, mActivityContext),
                toPx(140, mActivityContext),
                iv
            )
        }
    }

}
