package com.ralvevex.app13401.model.shop.purchase.purchasemodel

import com.ralvevex.app13401.model.history.PurchaseAppProduct
import com.ralvevex.app13401.model.settings.Currency
import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A past order of the user; status 0 new, 1 in progress, 2 delivered, 3 returned. price is the
 * total paid, with its shipment and coupon discount.
 */
data class PurchaseModel(
        @SerializedName("id") val id: Int,
        @SerializedName("orderedDate") val orderedDate: LocalDateTime,
        @SerializedName("status") val status: Int,
        @SerializedName("currency") val currency: Currency,
        @SerializedName("price") val price: Double,
        @SerializedName("shipmentPrice") val shipmentPrice: Double,
        @SerializedName("discount") val discount: Double,
        @SerializedName("products") val products: List<PurchaseAppProduct> = listOf()
)
