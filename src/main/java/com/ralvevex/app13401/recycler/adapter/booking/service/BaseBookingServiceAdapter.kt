/*
 * Keeps the list and the selected position for its subclasses, which supply only
 * onCreateViewHolder. Binding, tap reporting and selection are shared by every style.
 */
package com.ralvevex.app13401.recycler.adapter.booking.service

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.recycler.holder.booking.service.BaseBookingServiceViewHolder

/**
 * The services of a category with at most one selected; a tap is reported with the service and its
 * position, and the caller decides whether to select it.
 */
abstract class BaseBookingServiceAdapter(
    protected val menuController: MenuController,
    private val onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    private val bookingServices = mutableListOf<BookingService>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        // Whether a row looks selected is read at bind time, so a row changes only when it is
        // notified.
        holder.bind(bookingServices[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Reports the current adapter position, which the caller can pass back to selectItem.
            onBookingServiceItemClickListener(bookingServices[adapterPosition], adapterPosition)
        }
    }

    override fun getItemCount() = bookingServices.size

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        // A new list drops the selection, whose position belonged to the old list.
        lastSelectedPosition = NO_SELECTED_POSITION
        notifyDataSetChanged()
    }

    /**
     * Redraws the previously selected row and then the new one.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
        notifyItemChanged(position)
    }

    /**
     * Unlike selectItem, it redraws only the old row; afterwards no row is selected.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
}
