/*
 * Request bodies that Gson serializes when an order is placed, with the JSON keys fixed by each
 * SerializedName. PurchaseRequestBuilder fills them from the cart: the order holds one
 * PurchaseProductRequest per cart line, and each line lists its picked components. A default Gson
 * leaves null fields out of the JSON.
 */
package com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel

import com.ralvevex.app13401.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.google.gson.annotations.SerializedName

/**
 * An order: its lines, delivery, payment (type and, for a card, the provider's number), a coupon
 * and whether an account is made for the buyer.
 */
data class PurchaseRequestModel(
        @SerializedName("products") val products: List<PurchaseProductRequest>,
        @SerializedName("delivery") val delivery: PurchaseDelivery?,
        @SerializedName("comment") val comment: String?,
        @SerializedName("couponCode") val couponCode: String?,
        @SerializedName("createAsNewClient") val createAsNewClient: Boolean,
        @SerializedName("paymentType") val paymentType: Int,
        @SerializedName("paymentProvider") val paymentProvider: Int
)

/**
 * One cart line: the product, its variant, units, and the ingredients picked with it.
 */
data class PurchaseProductRequest(
        @SerializedName("productId") val productId: Int,
        @SerializedName("dimensionId") val dimensionId: Int?,
        @SerializedName("amount") val amount: Int,
        @SerializedName("components") val components: List<PurchaseComponentRequest>
)

/**
 * A picked ingredient of a line: amount is its free and paid units together and freeAmount the
 * free part alone, as PurchaseRequestBuilder computes them.
 */
data class PurchaseComponentRequest(
        @SerializedName("componentId") val componentId: Int,
        @SerializedName("amount") val amount: Int,
        @SerializedName("freeAmount") val freeAmount: Int
)
