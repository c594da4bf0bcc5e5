package com.ralvevex.app13401.model.shop.productdetails.baseproductmodel

/**
 * The variant with the lowest price after its discount, or null without variants.
 */
fun BaseProductModel.lowestPriceDimension(currencyId: Int) = dimensions?.minByOrNull { it.discountedPrice(currencyId) }

/**
 * True when every variant costs the same (after discount), so no "from" price is needed.
 */
fun BaseProductModel.isDimensionPriceSame(currencyId: Int) =
        dimensions.orEmpty().map { it.discountedPrice(currencyId) }.distinct().size <= 1
