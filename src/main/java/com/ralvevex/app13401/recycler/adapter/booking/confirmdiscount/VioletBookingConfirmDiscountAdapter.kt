/*
 * Lists booking services on the discount confirmation step and always uses the violet row layout.
 * Each holder gets one service plus the menu controller and draws the row itself. setData swaps in
 * a new list and redraws every row, and the adapter sets no click handling of its own.
 */
package com.ralvevex.app13401.recycler.adapter.booking.confirmdiscount

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.recycler.holder.booking.confirmdiscount.VioletBookingConfirmDiscountViewHolder

class VioletBookingConfirmDiscountAdapter(private val menuController: MenuController) : RecyclerView.Adapter<VioletBookingConfirmDiscountViewHolder>() {

    /**
     * Stays empty, so no rows are shown, until setData is first called.
     */
    private val bookingServices = mutableListOf<BookingService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingConfirmDiscountViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_confirm_discount_violet,
                        parent, false)
        return VioletBookingConfirmDiscountViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: VioletBookingConfirmDiscountViewHolder, position: Int) {
        holder.bind(bookingServices[position])
    }

    override fun getItemCount(): Int {
        return bookingServices.size
    }

    fun setData(bookingServices: List<BookingService>) {
        // Clearing before adding makes the held list an exact copy of the argument, with nothing
        // left over from an earlier call.
        this.bookingServices.apply {
            clear()
            addAll(bookingServices)
        }
        notifyDataSetChanged()
    }
}
