/*
 * Adapts a SlidingRootNav to SideMenu: reading isMenuOpen reports whether its menu is opened, and
 * assigning true or false opens or closes it.
 */
package com.ralvevex.app13401.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {

    override var isMenuOpen: Boolean
        get() = slidingRootNav.isMenuOpened
        set(value) {
            if (value) {
                slidingRootNav.openMenu()
            }
            else {
                slidingRootNav.closeMenu()
            }
        }
}
