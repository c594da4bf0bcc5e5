/*
 * Formats the first price whose currencyId matches the currency, or returns an empty string when
 * none matches.
 */
package com.ralvevex.app13401.util

import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.shop.productdetails.price.Price

fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>): String =
    prices.find { it.currencyId == currency.id }?.let { formatPrice(currency, it.value) } ?: ""
