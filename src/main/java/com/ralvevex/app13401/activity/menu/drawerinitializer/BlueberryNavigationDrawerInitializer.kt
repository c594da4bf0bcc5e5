/*
 * Builds the side navigation menu for an activity that also acts as a MenuController, and returns
 * a state object for later refreshes. It locks the drawer layout closed and fills the navigation
 * list with drawer items built from the template icons and the stored navigation items. It then
 * wires the hide icon, settings container and logout container to the sliding menu and the
 * navigation controller.
 */
package com.ralvevex.app13401.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.DrawerItem
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13401.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import timber.log.Timber

object BlueberryNavigationDrawerInitializer {

    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        // The activity is cast to MenuController, so an activity that does not implement it throws
        // ClassCastException here.
        return initNavigationDrawer(activity, activity as MenuController, drawer, slidingRoot)
    }

    private fun initNavigationDrawer(activity: Activity, menuController: MenuController,
                                     drawer: AnimationSpeedDrawerLayout, slidingNav: SlidingRootNav): BaseNavigationDrawerState {
        Timber.d("initNavigationDrawer")

        val template = menuController.menuTemplate
        // Only the start edge of the drawer layout is locked closed; the menu shown here is closed
        // through slidingNav instead.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
        drawer.resetAnimationDuration()

        val navigationRecycler = activity.findViewById<RecyclerView>(R.id.navigation_recycler)
        navigationRecycler.setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(activity)
        navigationRecycler.layoutManager = mLayoutManager
        navigationRecycler.verticalScrollbarPosition = getScrollBarPosition(activity)

        val itemDecorations = template.getItemDecorations(activity)
        for (itemDecoration in itemDecorations) {
            navigationRecycler.addItemDecoration(itemDecoration)
        }

        // This array must follow NavigationItem.MenuType ordinal order, because each item's icon
        // is picked with type.ordinal below; a new or reordered type needs a matching entry, or
        // the lookup returns the wrong icon or goes out of bounds.
        val icons = arrayOf(template.drawerFeedIcon, template.drawerShopIcon, template.drawerMyProfileIcon,
                template.drawerAboutIcon, template.drawerGalleryIcon, template.drawerChatIcon, template.drawerMySettingsIcon,
                template.drawerBookingIcon, template.drawerEventIcon, template.drawerTourIcon, template.drawerAddonIcon)
        val navigationItems = ArrayList<DrawerItem>()

        // When an app id is stored, a back-to-admin entry goes first; it has no menu type and -1
        // ids, and tapping it clears the cache and finishes the activity.
        if (menuController.appIdStorage.isStored) {
            val icon = template.drawerBackToAdminIcon
            val title = activity.getString(R.string.BACK_TO_ADMIN)
            val itemRunnable = Runnable {
                menuController.disposeCache()
                activity.finish()
            }

            navigationItems.add(DrawerItem(icon, title, null, -1, -1, itemRunnable))
        }

        // Destructuring takes the type, title and item id from each stored navigation item, in
        // stored order.
        for ((type, title, appItemId) in menuController.menuConfigStorage.navigationItems) {
            if (type == NavigationItem.MenuType.MY_SETTINGS) {
                //MY_SETTINGS is not shown in the list; it has its own button in the settings container
                continue
            }

            val iconId = icons[type.ordinal]
            // Every item gets the same unread counter value.
            val unreadCount = menuController.unreadMessagesConfig.unreadCounter
            val drawerItemRunnable = menuController.navigationController.getDrawerRunnables(type, appItemId, true)
            navigationItems.add(DrawerItem(iconId, title, type, appItemId, unreadCount, drawerItemRunnable))
        }

        val navigationAdapter = DrawerAdapter(navigationItems, menuController)
        navigationRecycler.adapter = navigationAdapter

        val hideDrawerIcon = activity.findViewById<ImageView>(R.id.drawer_hide_icon)
        hideDrawerIcon.setOnClickListener { slidingNav.closeMenu() }

        val settingsContainer = activity.findViewById<LinearLayout>(R.id.settings_container)
        // With no MY_SETTINGS item stored, the settings container is hidden; otherwise each tap
        // builds a fresh runnable and runs it.
        val appItemId = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
        if (appItemId == null) {
            settingsContainer.visibility = View.GONE
        } else {
            settingsContainer.setOnClickListener {
                Timber.d("onSettingsClick")

                val itemRunnable = menuController.navigationController.getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, appItemId, true)
                itemRunnable.run()
            }
        }

        val logoutCotainer = activity.findViewById<LinearLayout>(R.id.logout_container)
        logoutCotainer.setOnClickListener {
            Timber.d("onLogoutClick")

            // The sliding menu closes before logout and the move to the home page.
            slidingNav.closeMenu()
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }

        val state = BlueberryNavigationDrawerState(navigationAdapter, logoutCotainer, menuController)
        // Refreshing once here matches the logout view's visibility to the current account state
        // before the state is returned.
        state.refreshUserProfile()

        return state
    }

    private fun getScrollBarPosition(activity: Activity): Int {
        val resources = activity.resources
        val configuration = resources.configuration
        // Right-to-left layouts put the scrollbar on the right and all others on the left; an RTL
        // configuration returns SCROLLBAR_POSITION_RIGHT.
        return if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) View.SCROLLBAR_POSITION_RIGHT
        else View.SCROLLBAR_POSITION_LEFT
    }

}
