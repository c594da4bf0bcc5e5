/*
 * Common base for navigation drawer states: subclasses refresh the user profile and may toggle the
 * log-out view, and counter updates go to the adapter.
 */
package com.ralvevex.app13401.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13401.util.extension.android.visibleIf

abstract class BaseNavigationDrawerState(private val adapter: DrawerAdapter?, private val logOutView: View) {

    abstract fun refreshUserProfile()

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.visibleIf(isVisible)
    }

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // With a null adapter, counter updates do nothing.
        adapter?.updateItemCounter(itemType, counter)
    }

}
