/*
 * Turns the menu config's raw colour strings into usable colours and answers whether the account
 * section is in the menu.
 */
package com.ralvevex.app13401.model.settings.menu

import android.graphics.Color
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.google.gson.annotations.SerializedName

/**
 * The app's menu: its look, its sections and the brand colours ("#RRGGBB", the first is the
 * brand colour).
 */
data class MenuConfig(
        @SerializedName("menuType") val menuType: MenuType,
        @SerializedName("navigationItems") val navigationItems: List<NavigationItem>,
        @SerializedName("appColors") val appColors: List<String>
) {
    /**
     * Returns the brand colour. first() throws NoSuchElementException on an empty list, and
     * parseColor throws IllegalArgumentException on an unreadable string.
     */
    fun parsedColor(): Int = Color.parseColor(appColors.first())

    /**
     * Passes every colour on, so that BrandGradient.colors() parses them in order.
     */
    fun gradient() = BrandGradient(appColors)

    /**
     * The drawer shows the user's profile only when the menu has the account section it opens.
     */
    fun isProfileAvailable() = navigationItems.any { it.type == NavigationItem.MenuType.MY_ACCOUNT }
}
