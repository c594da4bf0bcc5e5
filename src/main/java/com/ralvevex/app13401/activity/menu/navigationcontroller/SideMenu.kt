/*
 * One read/write open flag that each side menu implementation maps onto its own view.
 */
package com.ralvevex.app13401.activity.menu.navigationcontroller

interface SideMenu {
    var isMenuOpen: Boolean
}
