package com.ralvevex.app13401.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * Answer to a purchase: where a card payment continues (redirectUrl, with its parameters), or
 * neither when nothing is left to pay online.
 */
data class PurchaseResponse(
        @SerializedName("paymentProviderType") val paymentProviderType: PaymentProviderType,
        @SerializedName("redirectUrl") val redirectUrl: String?,
        @SerializedName("parameters") val parameters: Map<String, String>?
)
