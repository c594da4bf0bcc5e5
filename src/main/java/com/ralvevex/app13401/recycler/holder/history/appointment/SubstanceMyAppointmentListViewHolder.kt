/*
 * Substance variant of the appointment row: on top of the base binding it shows the booking date
 * as getDotDate text in dateTv. It also passes the status button, the model and this holder, which
 * is a View.OnClickListener, to AppointmentDeclineHelper.
 */
package com.ralvevex.app13401.recycler.holder.history.appointment

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13401.util.getDotDate

class SubstanceMyAppointmentListViewHolder (root: View, menuController: MenuController) : BaseMyAppointmentListViewHolder(root, menuController) {

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateTv.text = getDotDate(model.bookingDate)
        AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentBtn, model, this)
    }
}
