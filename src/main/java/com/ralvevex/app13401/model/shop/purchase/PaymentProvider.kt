package com.ralvevex.app13401.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * A card payment system the business accepts, with the name shown for it.
 */
data class PaymentProvider(
        @SerializedName("name") val name: String?,
        @SerializedName("type") val type: PaymentProviderType
)
