/*
 * Substance-themed event details screen that builds on the base details fragment. It swaps in the
 * substance toolbar, adds the date, address, share and map rows, and draws the attend button from
 * the event's subscription state. fillData, initViews and setListeners each extend the base
 * version with this layout's views. The subscribe and unsubscribe callbacks redraw only the attend
 * button.
 */
package com.ralvevex.app13401.fragment.events.details

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.maps.MapActivity
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.util.getDefaultDate
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.preventMultipleClick
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {
        /**
         * The event id travels in the arguments bundle under EXTRA_EVENT_ID, so it survives
         * fragment recreation.
         */
        fun newInstance(eventId: Long): SubstanceEventDetailsFragment =
            SubstanceEventDetailsFragment().apply {
                arguments = Bundle().apply { putLong(EXTRA_EVENT_ID, eventId) }
            }
    }

    override val layoutRes: Int = R.layout.fragment_event_details_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val dateView: TextView by view(R.id.date)
    private val containerShare: LinearLayout by view(R.id.container_share)
    private val containerLocation: LinearLayout by view(R.id.container_location)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun fillData(event: Event) {
        super.fillData(event)
        dateView.text = getDefaultDate(event.startDate)
        locationTv.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        showAttendState(event.isSubscribed)
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        // The listener captures the event passed in, so sharing uses that snapshot even after
        // attendance has changed.
        containerShare.setOnClickListener {
            it.preventMultipleClick()
            presenter.shareEvent(this, event)
        }
        containerLocation.setOnClickListener {
            it.preventMultipleClick()
            MapActivity.showLocation(context!!, event.location)
        }
    }

    override fun onSubscribeSuccess() = showAttendState(true)

    override fun onUnSubscribeSuccess() = showAttendState(false)

    /**
     * Picks the icon and label for the state, then tints the drawable with the brand colour. The
     * tint must follow setImageResource because it acts on the drawable just set. For example,
     * isAttending true shows the attended icon and the ATTENDING text.
     */
    private fun showAttendState(isAttending: Boolean) {
        attendIconIv.setImageResource(if (isAttending) R.drawable.ic_event_substance_attended else R.drawable.ic_event_substance_attend)
        attendIconIv.drawable.colorizeDrawable(menuController.brandColor)
        attendTv.setText(if (isAttending) R.string.ATTENDING else R.string.ATTEND)
    }
}
