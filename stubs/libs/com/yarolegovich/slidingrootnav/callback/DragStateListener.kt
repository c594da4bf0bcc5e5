// Stand-in for the SlidingRootNav library, which no registry here serves: written from this app's
// caller (SlidingActionBarController). Told when the root starts moving and when it has settled,
// with whether the menu is then open.
package com.yarolegovich.slidingrootnav.callback

interface DragStateListener {
    fun onDragStart()

    fun onDragEnd(isMenuOpened: Boolean)
}
