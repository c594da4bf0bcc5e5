/*
 * Forwards the screen's two requests to repositories held by the menu controller. Each call runs
 * in the presenter's coroutine context, and its result goes straight to the view callbacks, with
 * failures always ending in showErrorToast.
 */
package com.ralvevex.app13401.fragment.history.myappointmentinfo

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class BaseMyAppointmentInfoPresenter(private val view: BaseMyAppointmentInfoContract.View, private val menuController: MenuController) : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking ${appointmentModel.referenceNumber}")
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber,
                coroutineContext,
                onSuccess = { view.onAppointmentDeclined(appointmentModel) },
                onFailed = view::showErrorToast)
    }

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo$appointmentId")
        menuController.myAccountRepository.getMyAppointmentInfo(appointmentId,
                coroutineContext,
                onSuccess = view::onAppointmentReceived,
                onFailed = view::showErrorToast)
    }
}
