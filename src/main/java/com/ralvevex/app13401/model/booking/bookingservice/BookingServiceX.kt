/*
 * Price helpers that apply a service's coupon discounts per currency.
 */
package com.ralvevex.app13401.model.booking.bookingservice

import com.ralvevex.app13401.model.shop.productdetails.price.Price

/**
 * True only when a coupon has set a non-empty discount list.
 */
fun BookingService.isDiscounted(): Boolean = !couponDiscounts.isNullOrEmpty()

/**
 * Each price less the coupon discount in its currency, never below zero.
 */
fun BookingService.calculateFinalPrices(): List<Price> = prices.map { price ->
    val discount = couponDiscounts?.firstOrNull { it.currencyId == price.currencyId }?.value ?: 0.0
    // A price of 20.0 with a discount of 25.0 gives 0.0, not -5.0. A currency without a discount
    // keeps its price.
    price.copy(value = maxOf(price.value - discount, 0.0))
}

/**
 * The discount in percent of the price, by currency id.
 */
fun BookingService.calculateDiscountPercent(): Map<Int, Double> {
    val finalPrices = calculateFinalPrices()
    // Zero prices are skipped, so there is no division by zero, and first always finds a match
    // since finalPrices maps every price. For example, 80.0 reduced to 60.0 gives 25.0.
    return prices.filter { it.value > 0.0 }.associate { price ->
        val finalValue = finalPrices.first { it.currencyId == price.currencyId }.value
        price.currencyId to (price.value - finalValue) / price.value * 100
    }
}
