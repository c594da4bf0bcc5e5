/*
 * Event adapter that shows past events with a finished layout and all others with a default
 * layout. getItemViewType decides by date and returns the layout resource itself.
 * onCreateViewHolder inflates that resource and uses it to choose the holder class, while binding
 * and row clicks come from BaseEventAdapter.
 */
package com.ralvevex.app13401.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app13401.recycler.holder.event.list.EventFinishedBlueberryViewHolder

import org.joda.time.LocalDateTime

class BlueberryEventAdapter(menuController: MenuController,
                            onEventItemClickListener: OnEventItemClickListener,
                            onEventShareItemClickListener: OnEventShareItemClickListener,
                            onEventAttendItemClickListener: OnEventAttendItemClickListener,
                            onEventLocationClickListener: OnEventLocationClickListener)
                            : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFinishedBlueberryViewHolder {
        val holder: EventFinishedBlueberryViewHolder
        // viewType is a layout id from getItemViewType, so it can be inflated directly.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        if (viewType == R.layout.item_event_finished_blueberry) {
            holder = EventFinishedBlueberryViewHolder(v, menuController, onEventShareItemClickListener, onEventLocationClickListener)
        } else {
            // This compiles only because the default holder is a subclass of the declared finished
            // holder type. Finished rows get no attend listener.
            holder = EventDefaultBlueberryViewHolder(v, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        val eventEndDate = events[position].endDate
        // Without an end date, an event counts as finished one day after it starts. One that
        // started 30 hours ago gives start plus a day as 6 hours ago, which is before now, so it
        // is finished. One that started 10 hours ago stays default.
        return if (eventEndDate == null) {
            if (events[position].startDate.plusDays(1).isBefore(LocalDateTime.now())) {
                R.layout.item_event_finished_blueberry
            } else {
                R.layout.item_event_default_blueberry
            }
        } else {
            // With an end date, the event is finished once that moment is earlier than the current
            // local date and time.
            if (eventEndDate.isBefore(LocalDateTime.now())) {
                R.layout.item_event_finished_blueberry
            } else {
                R.layout.item_event_default_blueberry
            }
        }
    }
}
