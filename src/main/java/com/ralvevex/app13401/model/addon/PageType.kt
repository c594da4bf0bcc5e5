/*
 * Gson reads 0 as TABS and 1 as ONE_PAGE; any other value becomes null.
 */
package com.ralvevex.app13401.model.addon

import com.google.gson.annotations.SerializedName

/**
 * How an add-on page is laid out: its tabs in a tab strip, or only the first tab as one page.
 */
enum class PageType {
    @SerializedName("0")
    TABS,

    @SerializedName("1")
    ONE_PAGE
}
