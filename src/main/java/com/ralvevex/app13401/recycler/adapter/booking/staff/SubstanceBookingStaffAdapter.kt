/*
 * Staff picker with no any-staff row: each position maps straight to bookingStaffs, all rows share
 * one substance layout, and no row is highlighted until selectItem is called.
 */
package com.ralvevex.app13401.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13401.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

class SubstanceBookingStaffAdapter(menuController: MenuController, onBookingStaffItemClickListener: (Int, Int) -> Unit) :
        BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    /**
     * Starts at -1, which matches no position, so every row binds unselected at first.
     */
    override var lastSelectedPosition = ANY_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_staff_substance, parent, false)
        return BookingStaffDefaultViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        (holder as BookingStaffDefaultViewHolder)
                .bind(bookingStaffs[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Reports the staff id with its position; e.g. tapping row 0 sends bookingStaffs[0].id
            // and 0.
            onBookingStaffItemClickListener.invoke(bookingStaffs[position].id, position)
        }
    }

    override fun getItemCount(): Int = bookingStaffs.size
}
