// Stand-in for the Medusa navigator library (com.calvator.medusalib), which no registry serves.
// Keeps one stack of fragment tags per tab in the given container. The fragment on top of the
// current tab is attached; every other fragment the navigator owns is detached, so leaving a
// fragment destroys its view and coming back recreates it (HomeFragment relies on that to switch
// the toolbar styling). Every change is committed with commitNow, so it is in effect on return.
package com.calvator.medusalib.navigator

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * [rootFragmentProvider] is read each time a root fragment is built, not copied: MainActivity
 * hands over its view model's list, and HomeFragment replaces entries in it when the site changes.
 */
class MultipleStackNavigator(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val rootFragmentProvider: List<() -> Fragment>,
    private val navigatorListener: Navigator.NavigatorListener?,
    private val navigatorConfiguration: NavigatorConfiguration
) : Navigator {

    private val stacks = ArrayList<ArrayList<String>>()

    /** Tag of a pushed fragment to the group it was started with. */
    private val groups = HashMap<String, String>()

    private var currentTab = 0
    private var tagCounter = 0

    /** Restores the stacks from [savedState], or shows the root of the initial tab. */
    override fun initialize(savedState: Bundle?) {
        if (savedState != null && savedState.containsKey(KEY_CURRENT_TAB)) {
            // The FragmentManager has already restored the fragments themselves (attached or
            // detached); only the bookkeeping comes back from the bundle.
            currentTab = savedState.getInt(KEY_CURRENT_TAB)
            tagCounter = savedState.getInt(KEY_TAG_COUNTER)
            stacks.clear()
            for (i in 0 until savedState.getInt(KEY_TAB_COUNT)) {
                stacks.add(savedState.getStringArrayList(KEY_STACK + i) ?: ArrayList())
            }
            groups.clear()
            savedState.getBundle(KEY_GROUPS)?.let { saved ->
                for (tag in saved.keySet()) {
                    saved.getString(tag)?.let { groups[tag] = it }
                }
            }
        } else {
            currentTab = navigatorConfiguration.initialTab
        }
        showTop(currentTab)
        navigatorListener?.onTabChanged(currentTab)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_TAB, currentTab)
        outState.putInt(KEY_TAG_COUNTER, tagCounter)
        outState.putInt(KEY_TAB_COUNT, stacks.size)
        stacks.forEachIndexed { i, stack -> outState.putStringArrayList(KEY_STACK + i, ArrayList(stack)) }
        outState.putBundle(KEY_GROUPS, Bundle().apply {
            groups.forEach { (tag, group) -> putString(tag, group) }
        })
    }

    override fun start(fragment: Fragment) {
        push(fragment, null)
    }

    override fun start(fragment: Fragment, groupName: String) {
        push(fragment, groupName)
    }

    override fun canGoBack(): Boolean = stackOf(currentTab).size > 1

    /** Pops the current tab's top fragment; does nothing at a root. */
    override fun goBack() {
        val stack = stackOf(currentTab)
        if (stack.size <= 1) return
        val tag = stack.removeAt(stack.lastIndex)
        groups.remove(tag)
        fragmentManager.findFragmentByTag(tag)?.let {
            fragmentManager.beginTransaction().remove(it).commitNow()
        }
        showTop(currentTab)
    }

    /** Shows the top fragment of [tabIndex], building its root on first use. */
    override fun switchTab(tabIndex: Int) {
        if (tabIndex !in rootFragmentProvider.indices) return
        if (tabIndex != currentTab) {
            detachTop(currentTab)
            currentTab = tabIndex
        }
        showTop(currentTab)
        navigatorListener?.onTabChanged(currentTab)
    }

    /**
     * Removes everything above the root of [tabIndex]. With [resetRootFragment] the root goes too;
     * it is rebuilt from the provider list now if the tab is the current one, else when the tab is
     * next shown.
     */
    override fun reset(tabIndex: Int, resetRootFragment: Boolean) {
        if (tabIndex < 0) return
        val stack = stackOf(tabIndex)
        val keep = if (resetRootFragment) 0 else 1
        if (stack.size > keep) {
            val transaction = fragmentManager.beginTransaction()
            while (stack.size > keep) {
                val tag = stack.removeAt(stack.lastIndex)
                groups.remove(tag)
                fragmentManager.findFragmentByTag(tag)?.let { transaction.remove(it) }
            }
            transaction.commitNow()
        }
        if (tabIndex == currentTab) showTop(tabIndex)
    }

    /** Resets every tab back to its root, keeping the roots. */
    override fun reset() {
        for (i in stacks.indices) reset(i, false)
    }

    /** Removes the fragments started with [groupName] from every stack. */
    override fun clearGroup(groupName: String) {
        val tags = groups.filterValues { it == groupName }.keys.toList()
        if (tags.isEmpty()) return
        val currentTop = stackOf(currentTab).lastOrNull()
        val transaction = fragmentManager.beginTransaction()
        for (tag in tags) {
            groups.remove(tag)
            stacks.forEach { it.remove(tag) }
            fragmentManager.findFragmentByTag(tag)?.let { transaction.remove(it) }
        }
        transaction.commitNow()
        if (currentTop in tags) showTop(currentTab)
    }

    private fun push(fragment: Fragment, groupName: String?) {
        detachTop(currentTab)
        val tag = newTag()
        stackOf(currentTab).add(tag)
        if (groupName != null) groups[tag] = groupName
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commitNow()
    }

    private fun stackOf(tabIndex: Int): ArrayList<String> {
        while (stacks.size <= tabIndex) stacks.add(ArrayList())
        return stacks[tabIndex]
    }

    private fun newTag(): String = "medusa_fragment_" + tagCounter++

    private fun detachTop(tabIndex: Int) {
        val top = stackOf(tabIndex).lastOrNull()?.let { fragmentManager.findFragmentByTag(it) } ?: return
        if (!top.isDetached) fragmentManager.beginTransaction().detach(top).commitNow()
    }

    /** Attaches the top fragment of [tabIndex], or adds a fresh root when the stack has none. */
    private fun showTop(tabIndex: Int) {
        val stack = stackOf(tabIndex)
        // Tags whose fragment is gone (nothing should cause this) are dropped from the top.
        while (stack.isNotEmpty() && fragmentManager.findFragmentByTag(stack.last()) == null) {
            groups.remove(stack.removeAt(stack.lastIndex))
        }
        val top = stack.lastOrNull()?.let { fragmentManager.findFragmentByTag(it) }
        if (top == null) {
            if (tabIndex !in rootFragmentProvider.indices) return
            val tag = newTag()
            stack.add(tag)
            fragmentManager.beginTransaction()
                .add(containerId, rootFragmentProvider[tabIndex](), tag)
                .commitNow()
        } else if (top.isDetached) {
            fragmentManager.beginTransaction().attach(top).commitNow()
        }
    }

    private companion object {
        const val KEY_CURRENT_TAB = "medusa_navigator_current_tab"
        const val KEY_TAG_COUNTER = "medusa_navigator_tag_counter"
        const val KEY_TAB_COUNT = "medusa_navigator_tab_count"
        const val KEY_STACK = "medusa_navigator_stack_"
        const val KEY_GROUPS = "medusa_navigator_groups"
    }
}
