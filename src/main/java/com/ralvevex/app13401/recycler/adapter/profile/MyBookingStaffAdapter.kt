/*
 * Copies the given staff into its own list on setModelList and redraws every row. Later changes to
 * the caller's list do not show until setModelList is called again. The row layout comes from the
 * current main template.
 */
package com.ralvevex.app13401.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.appointment.AppointmentStaff
import com.ralvevex.app13401.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

/**
 * The staff who serve one past appointment.
 */
class MyBookingStaffAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    private val staffs = mutableListOf<AppointmentStaff>()

    /**
     * The layout id is read from mainTemplate each time a holder is created, and the holder also
     * gets menuController.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyBookingStaffViewHolder(
            parent.inflate(menuController.mainTemplate.getMyAppointmentInfoStaffItemLayoutId()), menuController)

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) {
        holder.bindModel(staffs[position])
    }

    override fun getItemCount() = staffs.size

    fun setModelList(modelList: List<AppointmentStaff>) {
        staffs.clear()
        staffs.addAll(modelList)
        notifyDataSetChanged()
    }
}
