/*
 * Shows the services of one calendar item and pairs each service with the time at the same index.
 * The holders are built by the menu controller's booking template.
 */
package com.ralvevex.app13401.recycler.adapter.booking.confirmservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

class BookingConfirmServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

    /**
     * Must be set through setData before the list is laid out: getItemCount reads it, and reading
     * a lateinit property before assignment throws.
     */
    private lateinit var calendarItem: CalendarItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder {
        return menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
        // The row count follows services, so times needs at least as many entries. With 3 services
        // and 2 times, binding row 2 fails.
        val service = calendarItem.services[position]
        val time = calendarItem.times[position]
        holder.bind(service, time)
    }

    override fun getItemCount(): Int {
        return calendarItem.services.size
    }

    fun setData(calendarItem: CalendarItem) {
        this.calendarItem = calendarItem
        notifyDataSetChanged()
    }
}
