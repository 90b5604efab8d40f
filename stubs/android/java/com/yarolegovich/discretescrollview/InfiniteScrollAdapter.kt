// Stand-in for the com.yarolegovich.discretescrollview library, which no registry serves: wraps an
// adapter so its items repeat without end. The wrapper reports Int.MAX_VALUE items, maps each
// position to the wrapped one by modulo, and puts the list in the middle when it is attached, so
// the user can scroll both ways.
package com.yarolegovich.discretescrollview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class InfiniteScrollAdapter<T : RecyclerView.ViewHolder> private constructor(
    private val wrapped: RecyclerView.Adapter<T>
) : RecyclerView.Adapter<T>() {

    private var recyclerView: RecyclerView? = null
    private var lastPosition = RecyclerView.NO_POSITION

    init {
        // Any change in the wrapped adapter may move every repeated position.
        wrapped.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                notifyDataSetChanged()
        })
    }

    /** The wrapped adapter's position of the item at the centre of the list. */
    val realCurrentPosition: Int
        get() = getRealPosition(currentPosition())

    /** Maps a position of this adapter to the wrapped adapter's position (0 when it is empty). */
    fun getRealPosition(position: Int): Int {
        val count = wrapped.itemCount
        return if (count == 0) 0 else position % count
    }

    /** The position of this adapter showing wrapped item [realPosition] nearest the current one. */
    fun getClosestPosition(realPosition: Int): Int {
        val count = wrapped.itemCount
        if (count == 0) return 0
        val current = currentPosition()
        var diff = realPosition - current % count
        if (diff > count / 2) diff -= count else if (diff < -(count / 2)) diff += count
        return current + diff
    }

    override fun getItemCount(): Int = if (wrapped.itemCount == 0) 0 else Int.MAX_VALUE

    override fun getItemViewType(position: Int): Int = wrapped.getItemViewType(getRealPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T =
        wrapped.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: T, position: Int) {
        wrapped.onBindViewHolder(holder, getRealPosition(position))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // A fragment that recreates its view hands this same wrapper to a new list: it resumes
        // where the old list was.
        val resumeAt = currentPosition()
        this.recyclerView = recyclerView
        wrapped.onAttachedToRecyclerView(recyclerView)
        recyclerView.scrollToPosition(resumeAt)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (this.recyclerView === recyclerView) {
            lastPosition = currentPosition()
            this.recyclerView = null
        }
        wrapped.onDetachedFromRecyclerView(recyclerView)
    }

    private fun currentPosition(): Int {
        val fromList = (recyclerView as? DiscreteScrollView)?.currentItem ?: RecyclerView.NO_POSITION
        return when {
            fromList != RecyclerView.NO_POSITION -> fromList
            lastPosition != RecyclerView.NO_POSITION -> lastPosition
            else -> startPosition()
        }
    }

    /** The middle of the range, on a multiple of the real count so it shows the first item. */
    private fun startPosition(): Int {
        val middle = Int.MAX_VALUE / 2
        val count = wrapped.itemCount
        return if (count == 0) middle else middle - middle % count
    }

    companion object {
        fun <T : RecyclerView.ViewHolder> wrap(adapter: RecyclerView.Adapter<T>): InfiniteScrollAdapter<T> =
            InfiniteScrollAdapter(adapter)
    }
}
