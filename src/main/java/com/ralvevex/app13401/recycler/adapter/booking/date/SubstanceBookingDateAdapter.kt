/*
 * Substance date picker: it inflates its own date row and reports row taps to the caller through a
 * position callback. The date list and the highlighted row are kept by the base adapter.
 */
package com.ralvevex.app13401.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13401.recycler.holder.booking.date.SubstanceBookingDateViewHolder

class SubstanceBookingDateAdapter(private val onBookingDateClickListener: (position: Int) -> Unit) :
        BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_substance, parent, false)
        return SubstanceBookingDateViewHolder(view)
    }

    /**
     * The base bind draws the date and highlight first. The tap then only reports the bound
     * position, and this adapter never changes the selection on its own.
     */
    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            onBookingDateClickListener.invoke(position)
        }
    }
}
