/*
 * Shared base for calendar event rows: it finds the name and location views once and fills them
 * from the event. Extra styling is left to subclass overrides, which must call super.bind because
 * of @CallSuper.
 */
package com.ralvevex.app13401.recycler.holder.event.calendar

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.event.Event

abstract class BaseEventCalendarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val locationView: TextView = itemView.findViewById(R.id.location_text)

    @CallSuper
    open fun bind(event: Event) {
        nameView.text = event.name
        locationView.text = event.location.address
    }
}
