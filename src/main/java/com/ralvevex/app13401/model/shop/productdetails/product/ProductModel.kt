/*
 * A shop product as sent by the server, parcelled between screens and stored in the cart. In the
 * cart it also carries the user's picks and its line total. Price, discount and the lookups come
 * from BaseProductModel. totalPrice combines the picked variant, the paid ingredient units and
 * quantityInCart. Being a plain class rather than a data class, two instances with the same fields
 * are not equal.
 */
package com.ralvevex.app13401.model.shop.productdetails.product

import android.os.Parcelable
import com.ralvevex.app13401.model.TotalPriceable
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13401.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13401.model.shop.productdetails.component.Component
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A product of the shop: prices per currency with a discount in percent, its variants
 * (dimensions) or, without them, its own stock (quantityValue), the ingredients that may be added
 * (components, numberOfFreeComponents of them free) and the products proposed with it. In the
 * cart it also carries the picked variant and ingredients and how many units are in it.
 */
@Parcelize
class ProductModel(
        @SerializedName("id") override val id: Int,
        @SerializedName("name") override val name: String?,
        @SerializedName("prices") override val prices: List<Price> = listOf(),
        @SerializedName("discount") override val discount: Double = 0.0,
        @SerializedName("files") override val files: List<GeekFile> = listOf(),
        @SerializedName("dimensions") override val dimensions: List<Dimension>? = null,
        @SerializedName("pickedDimension") override var pickedDimension: Dimension? = null,
        @SerializedName("descriptions") val descriptions: List<Description>? = null,
        @SerializedName("isWished") var isWished: Boolean = false,
        @SerializedName("isDeleted") val isDeleted: Boolean = false,
        @SerializedName("quantityValue") val quantityValue: Int = 0,
        @SerializedName("additionalProducts") val additionalProducts: List<AdditionalProduct> = listOf(),
        @SerializedName("productsForSet") val productsForSet: List<AdditionalProduct> = listOf(),
        @SerializedName("components") val components: List<Component> = listOf(),
        @SerializedName("numberOfFreeComponents") val numberOfFreeComponents: Int = 0,
        @SerializedName("pickedComponents") var pickedComponents: List<Component> = listOf(),
        @SerializedName("quantityInCart") var quantityInCart: Int = 0,
        @SerializedName("categoryName") val categoryName: String? = null
) : BaseProductModel(), TotalPriceable, Parcelable {

    val hasComponents get() = components.isNotEmpty()

    /**
     * The cart line: the picked variant's (or the product's) price after discount plus the paid
     * units of the picked ingredients, times the units in the cart.
     */
    override fun totalPrice(currencyId: Int): Double {
        // When a variant is picked, its own discounted price replaces the product's, so the
        // product's discount is not applied.
        val unitPrice = (pickedDimension ?: this).discountedPrice(currencyId)
        // Free units add nothing, since only selectedNotFreeCount is charged. An ingredient marked
        // free in this currency costs 0.0.
        val componentsPrice = pickedComponents.sumOf { it.price(currencyId) * it.selectedNotFreeCount }
        // Example: a unit price of 9.0 plus one ingredient at 2.0 with 2 paid units gives (9.0 +
        // 4.0) * 3 = 39.0 for 3 in the cart. With quantityInCart at 0, the line is 0.0.
        return (unitPrice + componentsPrice) * quantityInCart
    }
}
