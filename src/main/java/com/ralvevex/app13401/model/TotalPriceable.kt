/*
 * Implementers return a Double total for the given currency id.
 */
package com.ralvevex.app13401.model

/**
 * Something whose total (price with its parts) is known in each currency.
 */
interface TotalPriceable {
    fun totalPrice(currencyId: Int): Double
}
