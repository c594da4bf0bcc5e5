/*
 * Keeps the appointment list shown in a RecyclerView and binds each item to a holder built by
 * menuController.mainTemplate. New data arrives through updateAppointments, which either replaces
 * the whole list or appends a page. declineAppointment marks one appointment cancelled in place
 * and redraws only that row. The list is private, so these methods are the only way it changes,
 * which keeps the adapter notifications in step with the data.
 */
package com.ralvevex.app13401.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13401.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    private val appointments = mutableListOf<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAppointmentListViewHolder {
        // Every row gets the same kind of holder, since viewType is not used; the controller is
        // handed to the holder factory together with the parent.
        return menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) {
        // The adapter position goes to the holder along with the model; declineAppointment expects
        // an index in this same range.
        holder.bind(appointments[position], position)
    }

    override fun getItemCount() = appointments.size

    /**
     * When isPagination is false the list is replaced and the whole view refreshed; when it is
     * true the page is appended and only the new rows are announced.
     */
    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        if (!isPagination) {
            appointments.clear()
            appointments.addAll(modelList)
            notifyDataSetChanged()
        } else {
            appointments.addAll(modelList)
            // The insert starts at the old size: 20 rows plus a page of 10 gives size 30, so the
            // range reported is 30 - 10 = 20 with a count of 10.
            notifyItemRangeInserted(appointments.size - modelList.size, modelList.size)
        }
    }

    fun declineAppointment(appointmentPosition: Int) {
        val appointmentCount = appointments.size
        // Out-of-range positions, such as -1 or an index past the end after a reload, are ignored
        // rather than throwing.
        if (appointmentPosition < 0 || appointmentCount <= appointmentPosition) {
            return
        }
        // The model is changed in place rather than replaced, so rebinding just that row is
        // enough.
        appointments[appointmentPosition].setStatusCancelled()
        notifyItemChanged(appointmentPosition)
    }
}
