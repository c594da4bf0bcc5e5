/*
 * A booked service with its own start and end times and the price it adds, read by Gson with joda
 * LocalDateTime dates.
 */
package com.ralvevex.app13401.model.history.appointment

import com.ralvevex.app13401.model.settings.Currency
import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A booked service of an appointment: duration in minutes, its price in the booking's currency.
 */
data class AppointmentService(
        @SerializedName("name") val name: String?,
        @SerializedName("duration") val duration: Int,
        @SerializedName("price") val price: AppointmentPrice,
        @SerializedName("startDate") val startDate: LocalDateTime,
        @SerializedName("endDate") val endDate: LocalDateTime
)

/**
 * An amount together with the currency it is in, as one price of a booked service.
 */
data class AppointmentPrice(
        @SerializedName("currency") val currency: Currency,
        @SerializedName("value") val value: Double
)
