package com.ralvevex.app13401.model.booking

import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.model.shop.purchase.PurchaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Answer to BookingApi.confirmBooking: the booking made (put into the device calendar) and, when
 * it is paid by card, the payment to run.
 */
data class BookingConfirmResponse(
    @SerializedName("bookingConfirmInfo") val bookingConfirmInfo: AppointmentModel,
    @SerializedName("purchaseResponse") val purchaseResponse: PurchaseResponse?
)
