/*
 * Pairs a declined appointment with an Int position, kept exactly as passed in.
 */
package com.ralvevex.app13401.model.eventbus.booking

import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent(val appointment: AppointmentModel, val position: Int)
