/*
 * Looks up a delivery provider's shipment price in a currency, with 0.0 as the fallback for each
 * amount.
 */
package com.ralvevex.app13401.model.settings.deliveryprovider

import com.ralvevex.app13401.model.settings.ShipmentPrice

/**
 * Returns the first ShipmentPrice for the currency, or null when the list is null or has no match.
 */
private fun DeliveryProvider.priceIn(currencyId: Int): ShipmentPrice? =
        shipmentPrices?.firstOrNull { it.currencyId == currencyId }

/**
 * Each is 0.0 when the provider has no price in the currency.
 */
fun DeliveryProvider.shippingPrice(currencyId: Int): Double = priceIn(currencyId)?.value ?: 0.0

fun DeliveryProvider.minimumPriceForThisShipping(currencyId: Int): Double =
        priceIn(currencyId)?.minimumPriceForThisShipping ?: 0.0

fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double =
        priceIn(currencyId)?.minimumPriceForFreeShipping ?: 0.0
