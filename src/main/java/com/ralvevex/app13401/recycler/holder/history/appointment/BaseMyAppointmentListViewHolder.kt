/*
 * Binds one appointment into a list row. bind forwards to the overridable initContent, which
 * stores the model and position and shows the booking id; subclasses call super, then fill in the
 * date and status. A click on the row opens the appointment details through the menu controller's
 * navigation. onClick posts a DeclineAppointmentEvent on the default EventBus with the stored
 * model and position. Both handlers read the lateinit appointment, so they work only after bind
 * has run.
 */
package com.ralvevex.app13401.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel

import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder (root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root), View.OnClickListener {
    /**
     * Holds the position given at the last bind and is sent with the decline event; it changes
     * only when the row is bound again.
     */
    private var appointmentPosition: Int = 0
    
    private lateinit var appointment: AppointmentModel
    protected val appointmentBtn: TextView = root.findViewById<TextView>(R.id.appointment_status)
    protected val dateTv: TextView = root.findViewById<TextView>(R.id.booking_date_tv)
    private val bookingIdTv: TextView = root.findViewById<TextView>(R.id.booking_id_tv)

    init {
        root.setOnClickListener {
            // If the row is clicked before any bind, reading the lateinit appointment throws
            // UninitializedPropertyAccessException.
            menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId)
        }
    }

    fun bind(model: AppointmentModel, position: Int) {
        initContent(model, position)
    }

    protected open fun initContent(model: AppointmentModel, position: Int) {
        appointment = model
        appointmentPosition = position
        bookingIdTv.text = model.bookingId.toString()
    }
    override fun onClick(v: View) {
        EventBus.getDefault().post(DeclineAppointmentEvent(appointment, appointmentPosition))
    }
}
