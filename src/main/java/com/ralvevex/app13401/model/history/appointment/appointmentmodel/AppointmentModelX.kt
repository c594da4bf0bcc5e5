/*
 * Marks an appointment as cancelled by setting its status in place.
 */
package com.ralvevex.app13401.model.history.appointment.appointmentmodel

fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELED
}
