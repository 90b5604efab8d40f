// Stand-in for the com.yarolegovich.discretescrollview library, which no registry serves: the hook
// DiscreteScrollView calls on each child as it lays out and scrolls.
package com.yarolegovich.discretescrollview.transform

import android.view.View

interface DiscreteScrollItemTransformer {
    /**
     * [position] is the item's distance from the centre of the list in item widths, clamped to
     * -1..1: 0 is centred, negative is to the left, positive to the right.
     */
    fun transformItem(item: View, position: Float)
}
