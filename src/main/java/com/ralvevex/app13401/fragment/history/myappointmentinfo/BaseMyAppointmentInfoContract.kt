/*
 * Contract between the appointment-info screen and its presenter: the presenter fetches an
 * appointment by id or declines it, and answers through the view's received, declined or error
 * callbacks.
 */
package com.ralvevex.app13401.fragment.history.myappointmentinfo

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {

    interface View : OnDrawerOptionEnabled {
        fun onAppointmentReceived(response: AppointmentModel)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)

        /**
         * Either argument may be null, so a failure can carry an id, a message or both.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppointmentInfo(appointmentId: Int)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
