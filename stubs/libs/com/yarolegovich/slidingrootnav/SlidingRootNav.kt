// Stand-in for the SlidingRootNav library, which no registry here serves: written from this app's
// callers (MenuActivity, SlidingSideMenu, SlidingActionBarController, the Blueberry drawer).
package com.yarolegovich.slidingrootnav

interface SlidingRootNav {
    val isMenuOpened: Boolean

    val isMenuClosed: Boolean

    /** The layout that holds the menu and the sliding root. */
    val layout: SlidingRootNavLayout

    fun openMenu()

    fun closeMenu()

    /** A locked menu no longer follows drags; openMenu and closeMenu still work. */
    fun setMenuLocked(locked: Boolean)
}
