/*
 * Appointment states, read by Gson from the server's numeric codes 0, 1 and 2.
 */
package com.ralvevex.app13401.model.history.appointment.appointmentmodel

import com.google.gson.annotations.SerializedName

enum class AppointmentStatus {
    @SerializedName("0") BOOKED,
    @SerializedName("1") CANCELED,
    @SerializedName("2") COMPLETED
}
