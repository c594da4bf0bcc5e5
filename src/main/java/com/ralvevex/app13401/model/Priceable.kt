/*
 * Implementers return a Double price for the given currency id.
 */
package com.ralvevex.app13401.model

/**
 * Something with a price in each currency.
 */
interface Priceable {
    fun price(currencyId: Int): Double
}
