/*
 * Menu looks, read by Gson from the server's codes 0 to 2.
 */
package com.ralvevex.app13401.model.settings.menu

import com.google.gson.annotations.SerializedName

/**
 * The menu's look: ESSENTIAL is the Blueberry menu.
 */
enum class MenuType {
    @SerializedName("0") ESSENTIAL,
    @SerializedName("1") SUBSTANCE,
    @SerializedName("2") VIOLET_DREAMS
}
