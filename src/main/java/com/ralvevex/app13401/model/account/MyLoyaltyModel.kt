/*
 * Loyalty discount description and value, both as nullable display strings.
 */
package com.ralvevex.app13401.model.account

import com.google.gson.annotations.SerializedName

data class MyLoyaltyModel(
    @SerializedName("discountDescription") val discountDescription: String?,
    @SerializedName("discountValue") val discountValue: String?
)
