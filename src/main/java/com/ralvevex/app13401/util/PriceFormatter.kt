/*
 * Turns prices into display strings: the currency's native symbol followed by a two-decimal
 * amount. The amount comes from a Priceable, Discountable or TotalPriceable looked up by currency
 * id, or from a raw Double. A null Discountable, or a currency failing isCurrencyValid, yields an
 * empty string.
 */
package com.ralvevex.app13401.util

import com.ralvevex.app13401.model.Priceable
import com.ralvevex.app13401.model.TotalPriceable
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.shop.Discountable
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Always two decimals, rounded half-up, no grouping: 3.456 becomes 3.46 and 1234.5 becomes
 * 1234.50. The decimal separator follows the default locale.
 */
private val PRICE_FORMAT = DecimalFormat("0.00").apply {
    roundingMode = RoundingMode.HALF_UP
}

fun formatPrice(currency: Currency, priceable: Priceable) =
    if (isCurrencyValid(currency)) getFormattedPrice(currency, priceable.price(currency.id)) else ""

fun formatPrice(currency: Currency, discountable: Discountable?) =
    if (isCurrencyValid(currency) && discountable != null) {
        getFormattedPrice(currency, discountable.discountedPrice(currency.id))
    } else {
        ""
    }

fun formatPrice(currency: Currency, discountable: TotalPriceable) =
    if (isCurrencyValid(currency)) {
        getFormattedPrice(currency, discountable.totalPrice(currency.id))
    } else {
        ""
    }

fun formatPrice(currency: Currency, price: Double) =
    if (isCurrencyValid(currency)) getFormattedPrice(currency, price) else ""

fun formatDiscountedPrice(currency: Currency, price: Double) =
    if (isCurrencyValid(currency)) getFormattedDiscountedPrice(currency, price) else ""

private fun getFormattedPrice(currency: Currency, price: Double): String =
    currency.symbolNative + PRICE_FORMAT.format(price)

/**
 * Unlike getFormattedPrice, this adds a minus sign and spaces: symbol € and 3.456 give "- € 3.46"
 * rather than "€3.46".
 */
private fun getFormattedDiscountedPrice(currency: Currency, price: Double): String =
    "- ${currency.symbolNative} ${PRICE_FORMAT.format(price)}"

private fun isCurrencyValid(currency: Currency?): Boolean = currency != null

/**
 * The JVM name is changed because this extension would otherwise compile to the same static
 * signature as formatPrice(Currency, Double).
 */
@JvmName("formatPriceIn")
fun Currency.formatPrice(price: Double) = formatPrice(this, price)
