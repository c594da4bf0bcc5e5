/*
 * Contract for storing a menu configuration and reading its navigation items, with nullable
 * lookups of an item's id or title by menu type or by id.
 */
package com.ralvevex.app13401.component

import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.settings.menu.MenuConfig

interface MenuConfigStorage {
    fun isValid(): Boolean
    fun store(menuConfig: MenuConfig)
    val menuConfig: MenuConfig

    val navigationItems: List<NavigationItem>
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?
    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String?

    fun findNavigationItemTitleById(itemId: Int): String?

    fun disposeCache()
}
