// Stand-in for the Medusa navigator library (com.calvator.medusalib), which no registry serves.
// Written from MainActivity's calls: the operations of a multi-stack fragment navigator and the
// listener MainActivity implements to follow tab changes.
package com.calvator.medusalib.navigator

import android.os.Bundle
import androidx.fragment.app.Fragment

interface Navigator {

    fun initialize(savedState: Bundle?)

    fun onSaveInstanceState(outState: Bundle)

    fun start(fragment: Fragment)

    fun start(fragment: Fragment, groupName: String)

    fun goBack()

    fun canGoBack(): Boolean

    fun switchTab(tabIndex: Int)

    fun reset(tabIndex: Int, resetRootFragment: Boolean)

    fun reset()

    fun clearGroup(groupName: String)

    interface NavigatorListener {
        /** Called after the navigator has shown the tab at [tabIndex]. */
        fun onTabChanged(tabIndex: Int)
    }
}
