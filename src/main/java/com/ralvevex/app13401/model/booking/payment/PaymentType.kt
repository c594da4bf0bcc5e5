/*
 * Gson reads 0 as CASH and 1 as CREDIT_CARD.
 */
package com.ralvevex.app13401.model.booking.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    @SerializedName("0")
    CASH,

    @SerializedName("1")
    CREDIT_CARD
}
