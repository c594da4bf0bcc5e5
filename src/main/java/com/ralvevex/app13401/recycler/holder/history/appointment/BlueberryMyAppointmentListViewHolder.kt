/*
 * Blueberry variant of the appointment row. After the base class records the model and shows the
 * booking id, it writes the booking date twice: as getSpaceDayMonth text in dateTv and as
 * getTimeWeek text in its own booking_time_tv view. It then hands the status button, the model and
 * this holder, which is a View.OnClickListener that posts the decline event, to
 * AppointmentDeclineHelper.
 */
package com.ralvevex.app13401.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13401.util.getSpaceDayMonth
import com.ralvevex.app13401.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View, menuController: MenuController) : BaseMyAppointmentListViewHolder(root, menuController) {
    private var appointmentTime: TextView = root.findViewById<TextView>(R.id.booking_time_tv)

    override fun initContent(model: AppointmentModel, position: Int) {
        // Super runs first so the stored appointment and position are current before this holder
        // is passed on as a listener.
        super.initContent(model, position)
        dateTv.text = getSpaceDayMonth(model.bookingDate)
        appointmentTime.text = getTimeWeek(model.bookingDate)
        AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentBtn, model, this)
    }
}
