/*
 * Lays out main menu items as equal-width cells that share the screen width, and sizes each cell's
 * title text from that width. The cell width is worked out once, on first bind, from the display
 * metrics and the list size. A click passes the bound item and its position to the optional
 * callback, and does nothing when there is no callback.
 */
package com.evmetor

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evmetor.base.BaseAdapter
import com.evmetor.base.BaseViewHolder
import com.evmetor.data.network.response.feed.MenuItem
import com.evmetor.databinding.ItemMainMenuBinding
import com.evmetor.utils.toPx

class FenomenMainMenuAdapter(val context: Context, private val list: ArrayList<MenuItem>, private val mCallback: MenuItemClickedCallback? = null) : BaseAdapter(context) {

    private val displayMetrics by lazy { mActivityContext.displayMetrics }

    // Screen width split evenly across all menu items, minus 15dp each
    private val eachItemWidth: Int by lazy {
        mActivityContext.displayMetrics.let { dm ->
            val itemWidth = (dm.widthPixels / dm.density / list.size) - 15
            toPx(itemWidth.toInt(), mActivityContext)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NavDrawerViewHolder(ItemMainMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NavDrawerViewHolder).bindItem(position)

        holder.itemView.setOnClickListener {
            mCallback?.menuItemClicked(list[position], position)
        }
    }

    private inner class NavDrawerViewHolder(val binding: ItemMainMenuBinding) : BaseViewHolder(binding.root) {

        private var menuTitle : TextView = binding.acMainMenuItemTxt

        override fun bindItem(pos: Int) {
            val result = list[pos]

            binding.root.width = eachItemWidth
            binding.root.height = toPx(35, mActivityContext)

            menuTitle.text = result.name
            // The title size is a fifth of the cell width in dp, kept between 8 and 18: a 75 dp
            // cell gives 15, and a 30 dp cell gives 6, which is raised to 8.
            val textSize = (eachItemWidth / displayMetrics.density / 5).coerceIn(8f, 18f)
            menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        }
    }

    interface MenuItemClickedCallback {
        fun menuItemClicked(item: MenuItem, position: Int)
    }
}
