package com.ralvevex.app13401.model.settings.deliveryprovider

import com.ralvevex.app13401.model.settings.ShipmentPrice
import com.google.gson.annotations.SerializedName

/**
 * A way of delivery with its price in each currency; when isMinimumPriceEnabled, orders from the
 * free-shipping minimum ship free.
 */
data class DeliveryProvider(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String?,
        @SerializedName("isMinimumPriceEnabled") val isMinimumPriceEnabled: Boolean,
        @SerializedName("shipmentPrices") val shipmentPrices: List<ShipmentPrice>?
)
