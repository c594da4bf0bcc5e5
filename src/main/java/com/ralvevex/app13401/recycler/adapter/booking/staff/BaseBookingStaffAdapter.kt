/*
 * Common base for the staff pickers: holds the staff list and a selected position that each
 * subclass defines and starts, and redraws rows when the selection moves.
 */
package com.ralvevex.app13401.recycler.adapter.booking.staff

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.Staff
import com.ralvevex.app13401.recycler.holder.booking.staff.BaseBookingStaffViewHolder

abstract class BaseBookingStaffAdapter(protected val menuController: MenuController,
                                       protected val onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    protected val bookingStaffs = mutableListOf<Staff>()

    fun setBookingStaffs(bookingStaffs: List<Staff>) {
        this.bookingStaffs.clear()
        this.bookingStaffs += bookingStaffs
        notifyDataSetChanged()
    }

    /**
     * Rebinds both the new and the old row, then stores the new position, which each
     * onBindViewHolder compares against to draw the highlight.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    protected abstract var lastSelectedPosition: Int

    companion object {
        const val ANY_SELECTED_POSITION = -1
        const val FIRST_SELECTED_POSITION = 0
    }
}
