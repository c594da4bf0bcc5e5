package com.ralvevex.app13401.model

import com.ralvevex.app13401.model.settings.NavigationItem

/**
 * One row of the navigation drawer. Entries outside the configured menu (back to admin) have a
 * null type and -1 as item id and counter; counter is updated in place by DrawerAdapter.
 */
class DrawerItem(
    val iconId: Int?,
    val title: String?,
    val type: NavigationItem.MenuType?,
    val itemId: Int,
    var counter: Int,
    val onClickedListener: Runnable
)
