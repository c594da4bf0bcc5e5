/*
 * Drives a SlidingRootNav menu. Drag callbacks hide the keyboard when a drag starts, and when it
 * ends they post DrawerOpenedEvent or call onMenuClosedListener, depending on the final state.
 * Here the drawer toggle only supplies the indicator and is never added as a drawer listener.
 * turnOn unlocks the menu and makes the navigation icon open it. turnOff locks the menu and makes
 * the icon pop the fragment back stack.
 */
package com.ralvevex.app13401.activity.menu.actionbarcontroller

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app13401.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import org.greenrobot.eventbus.EventBus

class SlidingActionBarController(
    activity: AppCompatActivity,
    drawer: AnimationSpeedDrawerLayout,
    private val mSlidingRoot: SlidingRootNav,
    toolbar: Toolbar,
    template: AbstractMenuTemplate,
    onMenuClosedListener: BaseActionBarController.OnMenuClosedListener
): BaseActionBarController(activity, toolbar, template) {

    init {
        drawerToggle = ActionBarDrawerToggle(activity, drawer, toolbar,
            R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER)

        drawerToggle?.syncState()

        mSlidingRoot.layout.addDragStateListener(object : DragStateListener {
            override fun onDragStart() {
                activity.hideKeyboard()
            }

            override fun onDragEnd(b: Boolean) {
                // Both flags are checked after each drag; if neither is true, neither action runs.
                if (mSlidingRoot.isMenuOpened) {
                    EventBus.getDefault().post(DrawerOpenedEvent())
                }
                if (mSlidingRoot.isMenuClosed) {
                    onMenuClosedListener.onMenuClosed()
                }
            }
        })
    }

    override fun turnOn() {
        super.turnOn()
        mSlidingRoot.setMenuLocked(false)
        // This replaces the listener that turnOff set; a click while the menu is already open does
        // nothing.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mSlidingRoot.isMenuClosed) {
                    mSlidingRoot.openMenu()
                }
            }
        })
    }

    override fun turnOff() {
        super.turnOff()
        mSlidingRoot.setMenuLocked(true)
        // Each call installs a fresh listener over the one that turnOn set.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity.supportFragmentManager.popBackStack()
            }
        })
    }

}
