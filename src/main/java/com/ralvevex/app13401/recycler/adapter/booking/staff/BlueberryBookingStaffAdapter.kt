/*
 * Picks the blueberry layouts: the any-staff layout for row 0 and the plain staff layout for every
 * other row, which the base onCreateViewHolder maps to the matching holders.
 */
package com.ralvevex.app13401.recycler.adapter.booking.staff

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController

class BlueberryBookingStaffAdapter(menuController: MenuController, onBookingStaffItemClickListener: (Int, Int) -> Unit) :
        BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == FIRST_SELECTED_POSITION) {
            R.layout.item_booking_staff_any_blueberry
        } else {
            R.layout.item_booking_staff_blueberry
        }
    }
}
