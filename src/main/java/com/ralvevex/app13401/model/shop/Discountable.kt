/*
 * Common hook for a price in a given currency after its percent discount.
 */
package com.ralvevex.app13401.model.shop

/**
 * Something whose price after its discount is known in each currency.
 */
interface Discountable {
    fun discountedPrice(currencyId: Int): Double
}
