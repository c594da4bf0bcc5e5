/*
 * A booking of the user as the history list gets it, read by Gson with joda LocalDateTime dates.
 * The server's isAbleToCancel flag lands in a private, read-only field. Code outside can only
 * query it through isAbleToCancel and can never change it. appointmentStaffs is the only list that
 * may be null.
 */
package com.ralvevex.app13401.model.history.appointment.appointmentmodel

import com.ralvevex.app13401.model.history.appointment.AppointmentService
import com.ralvevex.app13401.model.history.appointment.AppointmentStaff
import com.ralvevex.app13401.model.settings.Currency
import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A booking of the user: bookingInfoId opens its details, referenceNumber declines it. The server
 * tells whether it may still be cancelled (its cancellation window has not passed); status is
 * changed here once it is declined.
 */
data class AppointmentModel(
        @SerializedName("bookingInfoId") val bookingInfoId: Int,
        @SerializedName("bookingId") val bookingId: Int,
        @SerializedName("referenceNumber") val referenceNumber: String,
        @SerializedName("bookingDate") val bookingDate: LocalDateTime,
        @SerializedName("status") var status: AppointmentStatus,
        @SerializedName("isAbleToCancel") private val ableToCancel: Boolean,
        @SerializedName("appointmentServices") val appointmentServices: List<AppointmentService>,
        @SerializedName("appointmentStaffs") val appointmentStaffs: List<AppointmentStaff>?,
        @SerializedName("currency") val currency: Currency,
        @SerializedName("price") val price: Double,
        @SerializedName("deposit") val deposit: Double,
        @SerializedName("discount") val discount: Double,
        @SerializedName("duration") val duration: Int
) {
    /**
     * Returns the flag exactly as the server sent it.
     */
    fun isAbleToCancel() = ableToCancel
}
