package com.ralvevex.app13401.model.history

import com.ralvevex.app13401.model.settings.Currency
import com.google.gson.annotations.SerializedName

/**
 * A product line of a past purchase, with the components bought with it (themselves lines).
 */
data class PurchaseAppProduct(
        @SerializedName("name") val name: String?,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("currency") val currency: Currency,
        @SerializedName("price") val price: Double,
        @SerializedName("priceWithDiscount") val priceWithDiscount: Double,
        @SerializedName("amount") val amount: Int,
        @SerializedName("productComponents") val productComponents: List<PurchaseAppProduct>?
)
