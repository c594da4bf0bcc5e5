/*
 * Menu sections of the app config. Each item's type is read from the numeric code the server
 * sends.
 */
package com.ralvevex.app13401.model.settings

import com.google.gson.annotations.SerializedName

/**
 * One section of the app's menu: its kind, the title the server gives it and its id.
 */
data class NavigationItem(
        @SerializedName("type") val type: MenuType,
        @SerializedName("name") val name: String,
        @SerializedName("itemId") val itemId: Int
) {
    /**
     * Drawer icons are listed in this order (they are indexed by ordinal).
     */
    enum class MenuType {
        /**
         * Gson maps the codes by SerializedName, not by position. The position is still the
         * ordinal the drawer icons are looked up by, so reordering the constants swaps icons.
         */
        @SerializedName("0") FEED,
        @SerializedName("1") SHOP,
        @SerializedName("2") MY_ACCOUNT,
        @SerializedName("3") ABOUT,
        @SerializedName("4") GALLERY,
        @SerializedName("5") CHAT,
        @SerializedName("6") MY_SETTINGS,
        @SerializedName("7") BOOKING,
        @SerializedName("8") EVENTS,
        @SerializedName("9") TOURS,
        @SerializedName("10") ADDONS
    }
}
