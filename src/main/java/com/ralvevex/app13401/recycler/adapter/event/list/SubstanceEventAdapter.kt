/*
 * Event adapter with a single row style. Every event is inflated from item_event_substance into an
 * EventSubstanceViewHolder, which receives the menu controller and the share, attend and location
 * listeners. The event list, binding, row clicks and list updates all come from BaseEventAdapter.
 */
package com.ralvevex.app13401.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app13401.recycler.holder.event.list.EventSubstanceViewHolder

class SubstanceEventAdapter(menuController: MenuController,
                            onEventItemClickListener: OnEventItemClickListener,
                            onEventShareItemClickListener: OnEventShareItemClickListener,
                            onEventAttendItemClickListener: OnEventAttendItemClickListener,
                            onEventLocationClickListener: OnEventLocationClickListener)
                            : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
        // viewType is ignored because getItemViewType is not overridden, so every position gets
        // the same layout and holder type.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_event_substance, parent, false)
        return EventSubstanceViewHolder(v, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
    }
}
