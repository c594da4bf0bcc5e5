/*
 * Adapts a drawer layout to SideMenu: reading isMenuOpen asks whether the start drawer is open,
 * and assigning it opens or closes that drawer.
 */
package com.ralvevex.app13401.activity.menu.navigationcontroller

import androidx.core.view.GravityCompat
import com.ralvevex.app13401.view.navigationdrawer.AnimationSpeedDrawerLayout

class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    /**
     * START is relative to layout direction, so this is the left drawer in LTR and the right one
     * in RTL.
     */
    override var isMenuOpen: Boolean
        get() = drawerLayout.isDrawerOpen(GravityCompat.START)
        set(value) {
            if (value) {
                drawerLayout.openDrawer(GravityCompat.START)
            }
            else {
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        }

}
