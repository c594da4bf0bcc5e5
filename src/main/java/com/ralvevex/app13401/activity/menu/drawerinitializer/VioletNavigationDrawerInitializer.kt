/*
 * Builds the violet-template navigation drawer inside the given container as soon as the object is
 * constructed. It inflates the layout, looks up the buttons and wave background, then wires the
 * item list, the slide animation and the click handlers in init. The activity must implement
 * MenuController, and its menu template must be a VioletMenuTemplate, or the casts throw. Drawer
 * slides feed the offset and bend direction into one AnimationController, which also holds the
 * list's layout manager and the logout and settings views. prepareState builds a separate state
 * object that sets logout visibility.
 */
package com.ralvevex.app13401.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.DrawerItem
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.settings.NavigationItem.MenuType
import com.ralvevex.app13401.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13401.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13401.util.dp2px
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.inflateAndAttach
import com.ralvevex.app13401.util.extension.android.isRtl
import com.ralvevex.app13401.view.animation.BendDirection
import com.ralvevex.app13401.view.animation.WaveBackgroundView
import com.ralvevex.app13401.view.navigationdrawer.AnimationSpeedDrawerLayout

import timber.log.Timber

class VioletNavigationDrawerInitializer(
        private val activity: Activity,
        private val drawer: AnimationSpeedDrawerLayout,
        private val drawerContainer: LinearLayout) {

    private val menuController: MenuController
    private val template: VioletMenuTemplate
    private val hideDrawerBtn: ImageView
    private val logoutBtn: View
    private val settingsBtn: TextView

    private val linearLayoutManager: LinearLayoutManager
    private val animationController: AnimationController

    /**
     * The layout must be inflated first because every findViewById below reads from it; one
     * linearLayoutManager is shared by the animation controller and the drawer list.
     */
    init {
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)
        menuController = activity as MenuController
        template = menuController.menuTemplate as VioletMenuTemplate
        hideDrawerBtn = this.drawerContainer.findViewById(R.id.drawer_hide_icon) as ImageView
        logoutBtn = this.drawerContainer.findViewById(R.id.log_out_button)
        settingsBtn = this.drawerContainer.findViewById(R.id.settingsButton) as TextView

        linearLayoutManager = LinearLayoutManager(this.activity)

        val linksToMove = listOf<View>(logoutBtn, settingsBtn)
        animationController = AnimationController(linearLayoutManager, linksToMove,
                this.drawerContainer.findViewById(R.id.waveBackground) as WaveBackgroundView, this.drawerContainer.isRtl)

        // The setup calls run only after all fields are assigned, since the listeners and the
        // adapter read animationController, template and linearLayoutManager.
        setupDrawerView()
        setupFragmentContainerParallax()
        setupDrawerItems()
        setupSpecialButtons()
        setupCommonButton(settingsBtn, NavigationItem.MenuType.MY_SETTINGS)

        this.drawerContainer.findViewById<View>(R.id.toolbarShadow).setBackgroundColor(menuController.brandColor)
        this.drawerContainer.findViewById<View>(R.id.waveBackground).setBackgroundColor(menuController.brandColor)
    }

    private fun setupCommonButton(button: TextView,
                                  menuType: MenuType) {
        // Uses the first navigation item of the given type. If one exists, a click runs its drawer
        // runnable; otherwise the button is hidden, so settings shows only when the config
        // contains a MY_SETTINGS item.
        menuController.menuConfigStorage.navigationItems.find { item -> item.type == menuType }?.let { item ->
            button.setOnClickListener({ menuController.navigationController.getDrawerRunnables(item.type, item.itemId, true).run() })
        } ?: button.gone()
    }

    /**
     * Each call looks up the logout view again and creates a new state without an adapter. It
     * refreshes the state once so logout visibility is set before the state is returned.
     */
    fun prepareState(): VioletNavigationDrawerState {
        val logOutView = drawerContainer.findViewById<View>(R.id.log_out_button)
        val state = VioletNavigationDrawerState(null, logOutView, menuController)
        state.refreshUserProfile()
        return state
    }

    private fun setupSpecialButtons() {
        hideDrawerBtn.setOnClickListener { drawer.closeDrawer(Gravity.START) }
        // The drawer closes first, then logout runs before the home page is opened.
        logoutBtn.setOnClickListener { view: View ->
            drawer.closeDrawer(Gravity.START)
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        }
    }

    private fun setupDrawerItems() {
        val navigationItems = menuController.menuConfigStorage.navigationItems
        // These types have their own buttons and are left out of the list
        val commonIds = setOf(NavigationItem.MenuType.MY_SETTINGS)
        val adapterItems = ArrayList<DrawerItem>()
        // When an app id is stored, a back-to-admin entry with no menu type goes at the top of the
        // list. Its action disposes the cache and finishes the activity.
        if (menuController.appIdStorage.isStored()) {
            adapterItems.add(DrawerItem(template.drawerBackToAdminIcon, drawerContainer.resources.getString(R.string.BACK_TO_ADMIN),
                    null, -1, -1,
                    Runnable {
                        menuController.disposeCache()
                        activity.finish()
                    }))
        }
        // MY_SETTINGS items are dropped because they have their own button. For example, config
        // items FEED, MY_SETTINGS and CHAT produce FEED and CHAT entries, placed after any
        // back-to-admin entry.
        val appItems = navigationItems
                .filterNot { commonIds.contains(it.type) }
                .map { DrawerItem(getDrawerIcon(it.type), it.name, it.type, it.itemId,
                        menuController.unreadMessagesConfig.unreadCounter,
                        menuController.navigationController.getDrawerRunnables(it.type, it.itemId, true)) }
        adapterItems.addAll(appItems)
        drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler).apply {
            setHasFixedSize((true))
            layoutManager = linearLayoutManager
            adapter = DrawerAdapter(adapterItems, menuController)
        }
    }

    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            // On every slide, the bend is START while the drawer counts as open and END otherwise.
            // The keyboard is hidden so it does not stay over the drawer.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                animationController.bendDirection = if (drawer.isDrawerOpen(Gravity.START)) BendDirection.START else BendDirection.END
                animationController.drawerOffset = slideOffset
                Timber.d("current offset- $slideOffset")
                activity.hideKeyboard()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Pins the offset to exactly 1 so the animation ends in its fully open state even
                // if the last slide offset was below 1.
                animationController.drawerOffset = 1f
            }
        })
    }

    private fun setupDrawerView() {
        // Full-width drawer pulled back by 64dp at its start edge
        (drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            marginStart = -dp2px(drawerContainer.resources, 64f)
            // The params object is assigned back so the new width and margin take effect.
            drawerContainer.layoutParams = this
        }
        drawer.animationDuration = 400
    }

    /**
     * Each menu type maps to its template icon, and TOURS and ADDONS share the addon icon. The
     * when has no else branch, so every MenuType needs a branch here.
     */
    private fun getDrawerIcon(type: MenuType) = when (type) {
        NavigationItem.MenuType.FEED -> template.drawerFeedIcon
        NavigationItem.MenuType.SHOP -> template.drawerShopIcon
        NavigationItem.MenuType.MY_ACCOUNT -> template.drawerMyProfileIcon
        NavigationItem.MenuType.ABOUT -> template.drawerAboutIcon
        NavigationItem.MenuType.GALLERY -> template.drawerGalleryIcon
        NavigationItem.MenuType.CHAT -> template.drawerChatIcon
        NavigationItem.MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
        NavigationItem.MenuType.BOOKING -> template.drawerBookingIcon
        NavigationItem.MenuType.EVENTS -> template.drawerEventIcon
        NavigationItem.MenuType.TOURS,
        NavigationItem.MenuType.ADDONS -> template.drawerAddonIcon
    }
}
