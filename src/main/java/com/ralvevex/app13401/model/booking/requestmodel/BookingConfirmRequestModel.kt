package com.ralvevex.app13401.model.booking.requestmodel

import com.ralvevex.app13401.model.booking.AppointmentType
import com.ralvevex.app13401.model.booking.payment.BookingPaymentInfo
import com.google.gson.annotations.SerializedName

/**
 * Body of BookingApi.confirmBooking.
 */
data class BookingConfirmRequestModel(
    @SerializedName("appointmentType") val appointmentType: AppointmentType,
    @SerializedName("comment") val comment: String,
    @SerializedName("couponCode") val couponCode: String?,
    @SerializedName("paymentInfo") val paymentInfo: BookingPaymentInfo,
    @SerializedName("bookings") val bookings: List<BookingConfirmModel>
)
