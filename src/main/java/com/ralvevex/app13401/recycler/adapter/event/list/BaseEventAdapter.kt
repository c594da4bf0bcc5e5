/*
 * Shared base for the event list adapters. It keeps a mutable list of events, binds each one to a
 * view holder and forwards row taps to the item-click listener. Callers can replace the list,
 * append to it or toggle one event. Subclasses supply onCreateViewHolder and may choose a layout
 * per position. The menu controller and the listeners are held so subclasses can pass them on to
 * their holders.
 */
package com.ralvevex.app13401.recycler.adapter.event.list

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.recycler.holder.event.list.BaseEventViewHolder

import timber.log.Timber

abstract class BaseEventAdapter(protected val menuController: MenuController,
                                protected val onEventItemClickListener: OnEventItemClickListener,
                                protected val onEventShareItemClickListener: OnEventShareItemClickListener,
                                protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
                                protected val onEventLocationClickListener: OnEventLocationClickListener) : RecyclerView.Adapter<BaseEventViewHolder>() {

    companion object {
        private val TAG = BaseEventAdapter::class.java.simpleName
    }

    /**
     * The adapter owns this list. Every change to it is followed by a notify call so the
     * RecyclerView redraws.
     */
    protected val events: MutableList<Event>

    init {
        events = ArrayList()
    }

    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        holder.bind(events[position])
        // A fresh click listener is set on each bind, replacing the one left on this holder by the
        // event it showed before.
        holder.itemView.setOnClickListener {
            Timber.d("onEventItemClicked")
            onEventItemClickListener.onEventItemClick(events[position])
        }
    }

    override fun getItemCount(): Int {
        return events.size
    }

    fun setEvents(events: List<Event>) {
        // The list is cleared and refilled in place, so an empty argument empties the adapter. The
        // whole list is then redrawn.
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    fun addEvents(events: List<Event>) {
        // Appends after the current events without checking for duplicates, then redraws every
        // row.
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    // Toggles the subscription state of the event with the given id
    fun updateEvent(eventId: Long) {
        // Throws NoSuchElementException if no event has this id. If several share it, only the
        // first is changed. Both flags are flipped, so canSubscribe true with isSubscribed false
        // becomes false and true. A copy replaces the stored event and only its row is refreshed.
        val event: Event = events.first { it.id == eventId }
        val eventIndex: Int = events.indexOf(event)
        events[eventIndex] = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
        notifyItemChanged(eventIndex)
    }

    interface OnEventItemClickListener {
        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {
        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {
        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {
        fun onEventLocationClick(event: Event)
    }
}
