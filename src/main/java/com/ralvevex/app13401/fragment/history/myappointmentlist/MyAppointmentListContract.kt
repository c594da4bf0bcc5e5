/*
 * Contract between the my-appointments list screen and its presenter, built on top of the shared
 * pagination view.
 */
package com.ralvevex.app13401.fragment.history.myappointmentlist

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.BasePaginationListView
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {
    interface View : BasePaginationListView {
        /**
         * isPagination echoes the request flag: true appends the page, false replaces the list.
         */
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)
        /**
         * Called once the server has declined the booking; the fragment matches it to a row by
         * reference number.
         */
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * false asks for the first page and true for the next; the flag comes back in the success
         * callback.
         */
        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
