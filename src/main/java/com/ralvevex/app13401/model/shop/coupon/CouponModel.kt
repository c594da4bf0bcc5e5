package com.ralvevex.app13401.model.shop.coupon

import com.google.gson.annotations.SerializedName

/**
 * A coupon checked by the server: the products or services it applies to (applicantIds) and its
 * discount, in percent when percentDiscountAmount is set, else an amount per currency.
 */
data class CouponModel(
        @SerializedName("type") val type: CouponType,
        @SerializedName("applicantIds") val applicantIds: List<Int>,
        @SerializedName("percentDiscountAmount") val percentDiscountAmount: Int?,
        @SerializedName("discounts") val discounts: List<Discount>
)
