package com.ralvevex.app13401.model.booking.payment

import com.google.gson.annotations.SerializedName

/**
 * How a booking is paid: cash or card, in which currency, in full or the deposit only, and with
 * which payment provider (-1 for none).
 */
data class BookingPaymentInfo(
    @SerializedName("paymentType") val paymentType: PaymentType,
    @SerializedName("currencyId") val currencyId: Int,
    @SerializedName("isFull") val isFull: Boolean,
    @SerializedName("paymentProvider") val paymentProvider: Int
)
