/*
 * A product variant parcelled between screens, with its own price lookup and a percent discount
 * computed the same way as the base product's.
 */
package com.ralvevex.app13401.model.shop.productdetails.dimension

import android.os.Parcelable
import com.ralvevex.app13401.model.Priceable
import com.ralvevex.app13401.model.shop.Discountable
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A variant of a product (one combination of options) with its own prices, discount in percent
 * and stock (quantityValue); quantityInCart counts the units of it put in the cart.
 */
@Parcelize
data class Dimension(
        @SerializedName("id") val id: Int,
        @SerializedName("options") val options: List<Option>,
        @SerializedName("prices") val prices: List<Price>,
        @SerializedName("discount") val discount: Double = 0.0,
        @SerializedName("quantityValue") val quantityValue: Int = 0,
        @SerializedName("quantityInCart") var quantityInCart: Int = 0
) : Parcelable, Priceable, Discountable {

    val isDiscounted get() = discount > 0

    /**
     * Returns the first price listed in the currency, or 0.0 when none is listed.
     */
    override fun price(currencyId: Int) = prices.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0

    /**
     * Example: a price of 30.0 with a discount of 10.0 gives 30.0 * 90 / 100 = 27.0.
     * ProductModel.totalPrice uses this value when the variant is picked.
     */
    override fun discountedPrice(currencyId: Int) = price(currencyId) * (100 - discount) / 100
}
