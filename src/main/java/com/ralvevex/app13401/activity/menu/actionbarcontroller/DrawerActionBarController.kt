/*
 * Drives a drawer-layout menu. The toggle created in init is registered as a drawer listener, so
 * opening the drawer hides the keyboard and posts DrawerOpenedEvent on the default EventBus, and
 * closing it calls onMenuClosedListener. turnOn unlocks the drawer and hands navigation clicks
 * back to the toggle. turnOff locks the drawer and routes those clicks to onClick, which pops the
 * fragment back stack.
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
import org.greenrobot.eventbus.EventBus

class DrawerActionBarController(
    activity: AppCompatActivity,
    private val drawer: AnimationSpeedDrawerLayout,
    toolbar: Toolbar,
    template: AbstractMenuTemplate,
    onMenuClosedListener: BaseActionBarController.OnMenuClosedListener
): BaseActionBarController(activity, toolbar, template),
    View.OnClickListener {

    init {
        drawerToggle = object: ActionBarDrawerToggle(activity, drawer, toolbar,
            R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity.hideKeyboard()
                EventBus.getDefault().post(DrawerOpenedEvent())
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                onMenuClosedListener.onMenuClosed()
            }
        }

        drawerToggle?.let {
            // Without this registration the onDrawerOpened and onDrawerClosed overrides above
            // would never be called.
            drawer.addDrawerListener(it)
            it.syncState()
        }
    }

    override fun turnOn() {
        super.turnOn()
        // Null removes the back-stack handler that turnOff installed.
        drawerToggle?.setToolbarNavigationClickListener(null)
        // unlocked
        drawer.setDrawerLockMode(0)
    }

    override fun turnOff() {
        super.turnOff()
        // With the indicator off, the navigation icon acts as back: each click pops one fragment
        // through onClick.
        drawerToggle?.setToolbarNavigationClickListener(this)
        // locked closed
        drawer.setDrawerLockMode(1)
    }

    override fun onClick(v: View) {
        activity.supportFragmentManager.popBackStack()
    }

}
