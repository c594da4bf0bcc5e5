package com.ralvevex.app13401.model.account

import com.google.gson.annotations.SerializedName

/**
 * One profile tab: categoryType is the tab index (0 posts, 1 purchases, 2 appointments, 3 wishes)
 * and counter the number of its items.
 */
data class CategoryInformationModel(
    @SerializedName("categoryType") val categoryType: Int,
    @SerializedName("counter") val counter: Int
)
