/*
 * Base for holders whose subclasses fill their views in bindItem.
 */
package com.evmetor.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view:View): RecyclerView.ViewHolder(view) {

    abstract fun bindItem(pos: Int)

}
