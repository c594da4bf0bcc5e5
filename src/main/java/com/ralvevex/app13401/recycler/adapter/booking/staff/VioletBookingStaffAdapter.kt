/*
 * Picks the violet layouts: the any-staff layout at row 0 and the plain staff layout elsewhere,
 * the same ids the base class returns by default.
 */
package com.ralvevex.app13401.recycler.adapter.booking.staff

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController

class VioletBookingStaffAdapter(menuController: MenuController, onBookingStaffItemClickListener: (Int, Int) -> Unit) :
        BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == FIRST_SELECTED_POSITION) {
            R.layout.item_booking_staff_any_violet
        } else {
            R.layout.item_booking_staff_violet
        }
    }
}
