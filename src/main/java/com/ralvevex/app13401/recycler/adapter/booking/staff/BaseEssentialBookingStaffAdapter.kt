/*
 * Staff picker that puts an "any staff" row before the staff list, so item count is the staff size
 * plus one and selection starts on that first row. Layout ids double as view types: subclasses
 * pick blueberry or violet layouts in getItemViewType. onCreateViewHolder inflates that id and
 * maps the any-layouts to BookingStaffAnyViewHolder and the others to
 * BookingStaffDefaultViewHolder.
 */
package com.ralvevex.app13401.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13401.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app13401.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

abstract class BaseEssentialBookingStaffAdapter(menuController: MenuController,
                                                onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition: Int = FIRST_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        // viewType is itself a layout resource id, so it is inflated directly; any id outside the
        // four listed below throws.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_booking_staff_any_blueberry, R.layout.item_booking_staff_any_violet -> {
                BookingStaffAnyViewHolder(view, menuController)
            }
            R.layout.item_booking_staff_blueberry, R.layout.item_booking_staff_violet -> {
                BookingStaffDefaultViewHolder(view, menuController)
            }
            else -> throw IllegalArgumentException("View type is not supported")
        }
    }

    // Position 0 is the "any staff" item, so staff entries are shifted by one
    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val staffId: Int
        // E.g. position 3 binds bookingStaffs[2] and reports its id, while position 0 reports
        // ANY_SELECTED_POSITION (-1) as the staff id.
        if (position > FIRST_SELECTED_POSITION) {
            (holder as BookingStaffDefaultViewHolder).bind(bookingStaffs[position - 1], lastSelectedPosition == position)
            staffId = bookingStaffs[position - 1].id
        } else {
            holder.bind(lastSelectedPosition == position)
            staffId = ANY_SELECTED_POSITION
        }
        // The listener gets (staffId, position); the highlight moves only when selectItem is
        // called.
        holder.itemView.setOnClickListener {
            onBookingStaffItemClickListener.invoke(staffId, position)
        }
    }

    override fun getItemCount(): Int = bookingStaffs.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == FIRST_SELECTED_POSITION) {
            R.layout.item_booking_staff_any_violet
        } else {
            R.layout.item_booking_staff_violet
        }
    }
}
