/*
 * Gives subclasses one price lookup per currency and the percent discount taken off that price.
 */
package com.ralvevex.app13401.model.shop.productdetails.baseproductmodel

import com.ralvevex.app13401.model.Priceable
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.shop.Discountable
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.price.Price

/**
 * A product as listed or proposed: prices per currency, a discount in percent, its variants
 * (dimensions) and the variant the user picked.
 */
abstract class BaseProductModel : Priceable, Discountable {
    abstract val id: Int
    abstract val name: String?
    abstract val prices: List<Price>
    abstract val discount: Double
    abstract val files: List<GeekFile>
    abstract val dimensions: List<Dimension>?
    abstract var pickedDimension: Dimension?

    val hasAnyDimension get() = !dimensions.isNullOrEmpty()

    val isDiscounted get() = discount > 0

    /**
     * Returns the first price listed in the currency, or 0.0 when none is listed.
     */
    override fun price(currencyId: Int) = prices.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0

    /**
     * Example: a price of 50.0 with a discount of 20.0 gives 50.0 * 80 / 100 = 40.0. A discount of
     * 0 returns the full price.
     */
    override fun discountedPrice(currencyId: Int) = price(currencyId) * (100 - discount) / 100
}
