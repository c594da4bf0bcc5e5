/*
 * Fetches the appointment history page by page and declines bookings. It hands each repository
 * result to the view, and hides the view's loading state once a fetch succeeds or fails.
 */
package com.ralvevex.app13401.fragment.history.myappointmentlist

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class MyAppointmentListPresenter(private val view: MyAppointmentListContract.View,
                                 private val menuController: MenuController) : MyAppointmentListContract.Presenter() {

    /**
     * Paging cursor: null fetches the first page, otherwise it holds the bookingInfoId of the last
     * item received.
     */
    private var lastId: Int? = null

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) }, view::showErrorToast)
    }

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        // A non-paginated call drops the cursor; after a page ending at id 57, true sends 57 and
        // false sends null.
        lastId = if (isPagination) lastId else null
        // An empty or null page leaves the cursor unchanged, so the next paginated call sends the
        // same cursor again.
        menuController.myAccountRepository.getMyAppointmentPaginationInfo(lastId, coroutineContext, { appointmentPagination: PaginationResponse<AppointmentModel> ->
            appointmentPagination.data?.takeIf { it.isNotEmpty() }?.let { data ->
                lastId = data.last().bookingInfoId
            }
            view.onAppointmentPaginationInfoRequestSuccess(appointmentPagination, isPagination)
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.showErrorToast(errorId, errorMsg!!)
            view.hideLoading()
        })
    }
}
