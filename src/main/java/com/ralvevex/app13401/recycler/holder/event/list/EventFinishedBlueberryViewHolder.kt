/*
 * Shows one past event in a list row, on top of what BaseEventViewHolder binds. bind fills the
 * description, date and address text, and initListeners connects the share and location containers
 * to the adapter's listeners. Both methods call their super version first, so the base holder's
 * views are set up before this row adds its own.
 */
package com.ralvevex.app13401.recycler.holder.event.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13401.util.getDefaultDate
import com.ralvevex.app13401.util.preventMultipleClick
import timber.log.Timber

open class EventFinishedBlueberryViewHolder(root: View,
                                          menuController: MenuController,
                                          onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                          onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventViewHolder(root, menuController,
        onEventShareItemClickListener, onEventLocationClickListener) {

    private val descriptionView = root.findViewById(R.id.description) as TextView
    private val dateView = root.findViewById(R.id.date) as TextView
    private val shareContainer = root.findViewById(R.id.container_share) as LinearLayout
    private val locationContainer = root.findViewById(R.id.container_location) as LinearLayout

    override fun bind(event: Event) {
        super.bind(event)

        descriptionView.text = event.description
        // The start date is formatted by getDefaultDate; the end date is not shown in this row.
        dateView.text = event.startDate.getDefaultDate()
        // locationView belongs to the base holder, so this row replaces whatever text the base
        // bind gave it.
        locationView.text = event.location.address
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            // preventMultipleClick runs on the container before the listener is told about the
            // click.
            shareContainer.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            locationContainer.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }
}
