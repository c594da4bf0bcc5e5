/*
 * A shop category sent by the server and passed between screens as a Parcelable through Parcelize.
 */
package com.ralvevex.app13401.model.shop

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A category of the shop; one with subcategories opens them, the others open their products.
 */
@Parcelize
data class ShopCategoryModel(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("subCategoriesCount") val subCategoriesCount: Int = 0
) : Parcelable {

    /**
     * Only a positive count means there are subcategories. A count of zero or below means there
     * are none.
     */
    fun isAnySubCategory() = subCategoriesCount > 0
}
