/*
 * Holds the date list and the single-selection state shared by the booking date pickers.
 * Subclasses only supply row views and, where needed, click handling. Every bound row is told
 * whether it is the selected one. selectItem moves that highlight by redrawing just the old row
 * and the new one.
 */
package com.ralvevex.app13401.recycler.adapter.booking.date

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    protected val dates = mutableListOf<LocalDateTime>()
    /**
     * Starts at row 0 and is not reset by setDates or addDates.
     */
    private var lastSelectedPosition = FIRST_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount(): Int {
        return dates.size
    }

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.apply {
            clear()
            addAll(dates)
        }
        notifyDataSetChanged()
    }

    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Compares day of year only, so the year is ignored. Returns the first matching index, or -1
     * when none matches.
     */
    fun getItemPositionByValue(date: LocalDateTime): Int {
        dates.forEachIndexed { index, item ->
            if (item.dayOfYear == date.dayOfYear) {
                return index
            }
        }
        return -1
    }

    fun getDateByPosition(position: Int): LocalDateTime {
        return dates[position]
    }

    /**
     * The rows rebind on a later layout pass, after the field below is updated. With row 0
     * selected, selectItem(3) redraws row 3 as selected and row 0 as not.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {

        const val FIRST_SELECTED_POSITION = 0
    }
}
