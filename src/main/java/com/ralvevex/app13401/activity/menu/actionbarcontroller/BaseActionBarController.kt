/*
 * Switches the toolbar between a menu mode and a back mode: turnOn shows the drawer indicator and
 * the template's drawer icon, and turnOff shows the up arrow instead. Subclasses create
 * drawerToggle and add their own locking and click handling on top.
 */
package com.ralvevex.app13401.activity.menu.actionbarcontroller

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13401.view.navigationdrawer.ActionBarDrawerToggle

open class BaseActionBarController(
    protected val activity: AppCompatActivity,
    protected val toolbar: Toolbar,
    protected val template: AbstractMenuTemplate
) {

    /**
     * Subclasses assign this in their init blocks; while it is null, turnOn and turnOff skip the
     * indicator steps.
     */
    protected var drawerToggle: ActionBarDrawerToggle? = null

    open fun turnOn() {
        drawerToggle?.let {
            it.isDrawerIndicatorEnabled = true
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            it.syncState()
        }
        // A zero id keeps the toolbar's current icon; otherwise the template's icon is set after
        // syncState, so it is the last one assigned.
        var iconId = template.drawerIconId()
        if (iconId != 0) {
            toolbar.setNavigationIcon(iconId)
        }
    }

    open fun turnOff() {
        drawerToggle?.let {
            it.isDrawerIndicatorEnabled = false
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.syncState()
        }
    }

    interface OnMenuClosedListener {
        fun onMenuClosed()
    }

}
