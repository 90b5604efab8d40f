// Stand-in for the com.yarolegovich.discretescrollview library, which no registry serves: a
// horizontal RecyclerView carousel that settles on one item at a time (a SnapHelper centres it),
// tells its listeners when a scroll starts, moves and ends and when the centred item changes, and
// runs an item transformer over the children as they scroll.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
import kotlin.math.abs

class DiscreteScrollView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    constructor(context: Context) : this(context, null)

    interface ScrollStateChangeListener<T : ViewHolder> {
        fun onScrollStart(currentItemHolder: T, adapterPosition: Int)

        fun onScrollEnd(currentItemHolder: T, adapterPosition: Int)

        /**
         * [scrollPosition] is how far (-1..1, positive towards the next item) the list has
         * moved from [currentPosition] towards [newPosition].
         */
        fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newCurrent: T?)
    }

    fun interface OnItemChangedListener {
        fun onCurrentItemChanged(viewHolder: ViewHolder?, adapterPosition: Int)
    }

    private val scrollStateListeners = ArrayList<ScrollStateChangeListener<ViewHolder>>()
    private val itemChangedListeners = ArrayList<OnItemChangedListener>()
    private var itemTransformer: DiscreteScrollItemTransformer? = null
    private var itemTransitionTimeMillis = 150
    private var snapHelper: SnapHelper = PagerSnapHelper()

    /** The adapter position centred when the list last settled. */
    private var currentPosition = NO_POSITION

    /** A position asked for by scrollToPosition, announced after the next layout. */
    private var pendingPosition = NO_POSITION
    private var scrolling = false

    private val settleCheck = Runnable { if (scrollState == SCROLL_STATE_IDLE) onSettled() }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        snapHelper.attachToRecyclerView(this)
    }

    /** The centred position, or the one a scrollToPosition is heading to. */
    internal val currentItem: Int
        get() = if (pendingPosition != NO_POSITION) pendingPosition else currentPosition

    /** Duration of a smooth scroll across one item. */
    fun setItemTransitionTimeMillis(millis: Int) {
        itemTransitionTimeMillis = millis
    }

    /** false: a fling moves one item at most; true: a fling may slide past several items. */
    fun setSlideOnFling(slideOnFling: Boolean) {
        snapHelper.attachToRecyclerView(null)
        snapHelper = if (slideOnFling) LinearSnapHelper() else PagerSnapHelper()
        snapHelper.attachToRecyclerView(this)
    }

    fun addScrollStateChangeListener(listener: ScrollStateChangeListener<*>) {
        @Suppress("UNCHECKED_CAST")
        scrollStateListeners.add(listener as ScrollStateChangeListener<ViewHolder>)
    }

    fun addOnItemChangedListener(listener: OnItemChangedListener) {
        itemChangedListeners.add(listener)
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        applyTransformer()
    }

    /** Jumps to [position] and centres it after the next layout, which announces the change. */
    override fun scrollToPosition(position: Int) {
        pendingPosition = position
        super.scrollToPosition(position)
    }

    /** Animates to [position] and centres it; the change is announced once the scroll settles. */
    override fun smoothScrollToPosition(position: Int) {
        val manager = layoutManager
        if (manager == null || !isLaidOut || width == 0 || manager.childCount == 0) {
            // Nothing laid out to animate from: jump instead.
            scrollToPosition(position)
            return
        }
        manager.startSmoothScroll(CentringScroller(position))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val target = pendingPosition
        if (target != NO_POSITION && target < (adapter?.itemCount ?: 0)) {
            pendingPosition = NO_POSITION
            val manager = layoutManager
            val view = manager?.findViewByPosition(target)
            if (manager != null && view != null) {
                val distance = snapHelper.calculateDistanceToFinalSnap(manager, view)
                if (distance != null && distance[0] != 0) scrollBy(distance[0], 0)
            }
            applyTransformer()
            if (target != currentPosition) {
                currentPosition = target
                notifyItemChanged(target)
            }
        } else {
            applyTransformer()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        removeCallbacks(settleCheck)
        if (state == SCROLL_STATE_IDLE) {
            // The snap helper may start a settling scroll right after this: only a list that is
            // still idle once this round is over has settled.
            post(settleCheck)
        } else if (!scrolling) {
            scrolling = true
            val holder = findViewHolderForAdapterPosition(currentPosition)
            if (holder != null) scrollStateListeners.forEach { it.onScrollStart(holder, currentPosition) }
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        applyTransformer()
        if (scrollState != SCROLL_STATE_IDLE) notifyScroll()
    }

    private fun onSettled() {
        val manager = layoutManager ?: return
        val centred = snapHelper.findSnapView(manager)?.let { getChildAdapterPosition(it) } ?: NO_POSITION
        if (centred == NO_POSITION) return
        val holder = findViewHolderForAdapterPosition(centred)
        if (centred != currentPosition) {
            currentPosition = centred
            notifyItemChanged(centred)
        }
        if (scrolling) {
            scrolling = false
            if (holder != null) scrollStateListeners.forEach { it.onScrollEnd(holder, centred) }
        }
    }

    private fun notifyItemChanged(position: Int) {
        val holder = findViewHolderForAdapterPosition(position)
        itemChangedListeners.forEach { it.onCurrentItemChanged(holder, position) }
    }

    private fun notifyScroll() {
        if (scrollStateListeners.isEmpty() || currentPosition == NO_POSITION) return
        val view = layoutManager?.findViewByPosition(currentPosition) ?: return
        if (view.width == 0) return
        val fraction = ((centreX() - childCentreX(view)) / view.width).coerceIn(-1f, 1f)
        val newPosition = when {
            fraction > 0f -> currentPosition + 1
            fraction < 0f -> currentPosition - 1
            else -> currentPosition
        }
        val currentHolder = findViewHolderForAdapterPosition(currentPosition)
        val newHolder = findViewHolderForAdapterPosition(newPosition)
        scrollStateListeners.forEach {
            it.onScroll(fraction, currentPosition, newPosition, currentHolder, newHolder)
        }
    }

    private fun applyTransformer() {
        val transformer = itemTransformer ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.width == 0) continue
            val position = ((childCentreX(child) - centreX()) / child.width).coerceIn(-1f, 1f)
            transformer.transformItem(child, position)
        }
    }

    private fun centreX(): Float = (paddingLeft + width - paddingRight) / 2f

    private fun childCentreX(child: View): Float = (child.left + child.right) / 2f

    /** Smooth scroller that ends with the target centred, as the snap helper would leave it. */
    private inner class CentringScroller(target: Int) : LinearSmoothScroller(context) {
        init {
            targetPosition = target
        }

        override fun onTargetFound(targetView: View, state: State, action: Action) {
            val manager = layoutManager ?: return
            val distance = snapHelper.calculateDistanceToFinalSnap(manager, targetView) ?: return
            val time = calculateTimeForDeceleration(abs(distance[0]))
            if (time > 0) action.update(distance[0], distance[1], time, mDecelerateInterpolator)
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            val itemWidth = this@DiscreteScrollView.getChildAt(0)?.width?.takeIf { it > 0 }
                ?: this@DiscreteScrollView.width.coerceAtLeast(1)
            return (itemTransitionTimeMillis.toLong() * abs(dx) / itemWidth).toInt()
        }
    }
}
