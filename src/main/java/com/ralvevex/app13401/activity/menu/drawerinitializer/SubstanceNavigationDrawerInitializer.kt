/*
 * Sets up the drawer for an activity that must also be a MenuController. It paints the drawer
 * container with the brand gradient, makes it full width with a negative start margin, and scales
 * the fragment container while the drawer slides. It then inflates the drawer content, wires the
 * profile, logout, close and settings controls, and fills a RecyclerView from the configured
 * navigation items. The state object it returns has already refreshed the profile once and can
 * refresh it again later.
 */
package com.ralvevex.app13401.activity.menu.drawerinitializer

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.DrawerItem
import com.ralvevex.app13401.model.settings.NavigationItem.MenuType
import com.ralvevex.app13401.model.settings.brandgradient.colors
import com.ralvevex.app13401.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13401.util.dp2px
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app13401.view.substance.SubstanceDrawerUserProfileView

import timber.log.Timber

object SubstanceNavigationDrawerInitializer {

    /**
     * The cast throws ClassCastException if the activity does not implement MenuController.
     */
    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, drawerContainer: LinearLayout, fragmentContainer: View): BaseNavigationDrawerState {
        val menuController = activity as MenuController
        return init(activity, menuController, drawer, drawerContainer, fragmentContainer)
    }

    private fun init(activity: Activity, menuController: MenuController, drawer: AnimationSpeedDrawerLayout, drawerContainer: LinearLayout, fragmentContainer: View): BaseNavigationDrawerState {
        val TAG = "init"
        Timber.d(TAG)

        val res = drawerContainer.resources

        val brandGradient = menuController.brandGradient
        val backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, brandGradient.colors())
        drawerContainer.background = backgroundDrawable

        val LEFT_OFFSET = 64f
        // The 64 dp value is converted to pixels and negated. Used as the start margin of a
        // MATCH_PARENT container, it pulls the panel 64 dp past the start edge.
        val leftOffset = -res.dp2px(LEFT_OFFSET)

        val width = ViewGroup.LayoutParams.MATCH_PARENT
        // This cast requires drawerContainer to be a direct child of AnimationSpeedDrawerLayout.
        drawerContainer.layoutParams = (drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams).apply {
            this.width = width
            this.setMarginStart(leftOffset)
        }

        // The scale rises as the drawer opens. Slide offset 0 gives 1.0, offset 0.5 gives 1 − (1 −
        // 1.03) × 0.5 = 1.015, and offset 1 gives 1.03.
        val maxScale = 1f
        val minScale = 1.03f
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // scale the fragmentContainer content
                val currentScale = maxScale - (maxScale - minScale) * slideOffset
                fragmentContainer.scaleX = currentScale
                fragmentContainer.scaleY = currentScale

                // This runs on every slide callback, so the keyboard is dismissed as soon as the
                // drawer moves.
                activity.hideKeyboard()
            }
        })
        drawer.resetAnimationDuration()

        val inflater = LayoutInflater.from(activity)
        // attachToRoot is true, so the inflated views become children of drawerContainer. The
        // findViewById calls on drawerContainer below depend on that.
        inflater.inflate(R.layout.content_navigation_drawer_substance, drawerContainer, true)

        val userProfile = drawerContainer.findViewById<SubstanceDrawerUserProfileView>(R.id.user_profile)
        // The profile is made visible and clickable only when the config allows it; otherwise its
        // visibility stays as inflated. The `!!` throws on click if no MY_ACCOUNT item is
        // configured.
        if (menuController.menuConfigStorage.menuConfig.isProfileAvailable()) {
            userProfile.visibility = View.VISIBLE
            userProfile.setMenuController(menuController)
            userProfile.setOnClickListener {
                val runnables = menuController.navigationController.getDrawerRunnables(MenuType.MY_ACCOUNT, menuController.menuConfigStorage.findNavigationItemId(MenuType.MY_ACCOUNT)!!, true)
                runnables.run()
            }
        }

        val logoutView = drawerContainer.findViewById<View>(R.id.log_out_button)
        logoutView.setOnClickListener {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
        }

        val recyclerView = drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler)
        recyclerView.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        val data = ArrayList<DrawerItem>()

        val navigationItems = menuController.menuConfigStorage.navigationItems

        val menuTemplate = menuController.menuTemplate
        val icons = arrayOf(menuTemplate.drawerFeedIcon, menuTemplate.drawerShopIcon, menuTemplate.drawerMyProfileIcon, menuTemplate.drawerAboutIcon, menuTemplate.drawerGalleryIcon, menuTemplate.drawerChatIcon, menuTemplate.drawerMySettingsIcon, menuTemplate.drawerBookingIcon, menuTemplate.drawerEventIcon, menuTemplate.drawerTourIcon, menuTemplate.drawerAddonIcon)

        // When an app id is stored, the back-to-admin entry goes first in the list. Clicking it
        // clears the controller's cache and finishes the activity. It is built with a null type
        // and -1 for both id and counter.
        val backToAdmin = menuController.appIdStorage.isStored
        if (backToAdmin) {
            val icon = menuTemplate.drawerBackToAdminIcon
            val title = res.getString(R.string.BACK_TO_ADMIN)
            val clickAction = Runnable {
                menuController.disposeCache()
                activity.finish()
            }
            data.add(DrawerItem(icon, title, null, -1, -1, clickAction))
        }

        // Each navigation item is destructured through its component functions in declaration
        // order. Settings and account items are left out of the list because they are reached
        // through the settings button and the profile view.
        for ((type, title, id) in navigationItems) {
            if (type != MenuType.MY_SETTINGS && type != MenuType.MY_ACCOUNT) {
                val icon = icons[type.ordinal]
                // Every row receives the same counter value, read once while the list is built.
                val unreadMessagesCounter = menuController.unreadMessagesConfig.unreadCounter
                val clickAction = menuController.navigationController.getDrawerRunnables(type, id, true)
                data.add(DrawerItem(icon, title, type, id, unreadMessagesCounter, clickAction))
            }
        }

        val adapter = DrawerAdapter(data, menuController)

        recyclerView.adapter = adapter

        val closeDrawer = drawerContainer.findViewById<ImageView>(R.id.drawer_hide_icon)
        closeDrawer.setOnClickListener { drawer.closeDrawer(GravityCompat.START) }

        val settings = activity.findViewById<FrameLayout>(R.id.settings_button)
        val mySettingsItem = menuController.menuConfigStorage.findNavigationItemId(MenuType.MY_SETTINGS)
        // Without a MY_SETTINGS item the button is hidden. Otherwise its click runs that item's
        // runnables, with the id captured as non-null.
        if (mySettingsItem == null) {
            settings.visibility = View.GONE
        } else {
            settings.setOnClickListener {
                val TAG = "onSettingsClick"
                Timber.d(TAG)

                menuController.navigationController.getDrawerRunnables(MenuType.MY_SETTINGS, mySettingsItem, true).run()
            }
        }

        val logout = activity.findViewById<FrameLayout>(R.id.log_out_button)
        logout.setOnClickListener {
            val TAG = "onLogoutClick"
            Timber.d(TAG)

            // Order on click: close the drawer, log out through the navigation controller, then go
            // to the home page.
            drawer.closeDrawer(GravityCompat.START)
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }

        val drawerInitializer = SubstanceNavigationDrawerState(adapter, userProfile, logoutView, menuController)
        // Refreshing here makes the profile view and logout view match the stored account before
        // the state object is returned.
        drawerInitializer.refreshUserProfile()

        return drawerInitializer
    }
}
