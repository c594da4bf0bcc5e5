/*
 * Holds the calendar items shown in a RecyclerView and tracks one highlighted row by its position,
 * while subclasses supply the view holders. A row click only forwards the item and its position to
 * the callback. The highlight changes only through selectItem or unSelectAll, which rebind the old
 * and new rows.
 */
package com.ralvevex.app13401.recycler.adapter.booking.time

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(
    protected val menuController: MenuController,
    private val onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : RecyclerView.Adapter<BaseBookingTimeViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val items: MutableList<CalendarItem> = ArrayList()

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingTimeClickListener(items[position], position)
        }
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<CalendarItem>) {
        this.items.let {
            it.clear()
            it.addAll(items)
            notifyDataSetChanged()
        }
    }

    /**
     * Example: selecting row 3 while row 1 is selected rebinds rows 3 and 1, and only row 3 then
     * binds as selected.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}
