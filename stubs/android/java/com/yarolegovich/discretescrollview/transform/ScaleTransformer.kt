// Stand-in for the com.yarolegovich.discretescrollview library, which no registry serves: scales
// items down as they move away from the centre, from 1 at the centre to minScale one item away.
package com.yarolegovich.discretescrollview.transform

import android.view.View
import kotlin.math.abs
import kotlin.math.min

class ScaleTransformer private constructor(private val minScale: Float) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        val closeness = 1f - min(1f, abs(position))
        val scale = minScale + (1f - minScale) * closeness
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var minScale = 0.8f

        fun setMinScale(scale: Float): Builder = apply { minScale = scale }

        fun build(): ScaleTransformer = ScaleTransformer(minScale)
    }
}
