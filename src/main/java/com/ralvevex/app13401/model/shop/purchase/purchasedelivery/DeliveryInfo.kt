package com.ralvevex.app13401.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

/**
 * Who receives the order.
 */
data class DeliveryInfo(
        @SerializedName("firstName") val firstName: String,
        @SerializedName("lastName") val lastName: String,
        @SerializedName("phoneNumber") val phoneNumber: String,
        @SerializedName("email") val email: String
)
