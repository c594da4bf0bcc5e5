/*
 * Copies the given services into its own list on setModelList and redraws every row. Later changes
 * to the caller's list do not show until setModelList is called again. The row layout comes from
 * the current main template.
 */
package com.ralvevex.app13401.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.appointment.AppointmentService
import com.ralvevex.app13401.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

/**
 * The services booked in one past appointment.
 */
class MyBookingServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    private val services = mutableListOf<AppointmentService>()

    /**
     * The layout id is read from menuController.mainTemplate each time a holder is created, not
     * when the adapter is built.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyBookingServiceViewHolder(
            parent.inflate(menuController.mainTemplate.getMyAppointmentInfoServiceItemLayoutId()))

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) {
        holder.bindModel(services[position])
    }

    override fun getItemCount() = services.size

    fun setModelList(modelList: List<AppointmentService>) {
        services.clear()
        services.addAll(modelList)
        notifyDataSetChanged()
    }
}
