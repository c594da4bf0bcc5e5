package com.ralvevex.app13401.model.shop.coupon

/**
 * A cart product a coupon applies to, with its price before and after the coupon.
 */
data class DiscountedProductModel(val name: String?, val newPrice: Double, val oldPrice: Double)
