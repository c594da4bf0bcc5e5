/*
 * Shows one event's details in the blueberry style, adding the start date, the address, share and
 * map actions, and an attend button whose look follows the subscription state. The base class
 * supplies the shared views and flow, and this class extends fillData, initViews and setListeners
 * after calling super. The attend button has two looks, both drawn by initAttendTextView.
 * Subscribed means a brand-colored fill, the attended icon and white text. Unsubscribed means a
 * white fill, brand-colored text and a brand-tinted attend icon. The subscribe and unsubscribe
 * callbacks redraw those same two looks.
 */
package com.ralvevex.app13401.fragment.events.details

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.maps.MapActivity
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.util.preventMultipleClick
import com.ralvevex.app13401.util.getDefaultDate
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13401.util.extension.android.view
import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {

        /**
         * The id travels in the arguments bundle under EXTRA_EVENT_ID, so it survives fragment
         * recreation, and it must be read back with that same key.
         */
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment =
            BlueberryEventDetailsFragment().apply {
                arguments = Bundle().apply {
                    this.putLong("EXTRA_EVENT_ID", eventId)
                }
            }
    }

    override val layoutRes: Int = R.layout.fragment_event_details_blueberry

    private val statusBar: View by view(2131362964)
    private val dateView: TextView by view(R.id.date)
    private val containerShare: LinearLayout by view(R.id.container_share)
    private val containerLocation: LinearLayout by view(R.id.container_location)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Toolbar and status bar styling run before the base class's own view setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun fillData(event: Event) {
        super.fillData(event)
        dateView.text = getDefaultDate(event.startDate)
        locationTv.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        val brandColor = menuController.brandColor
        // The outline always takes the brand color, and only the fill, icon and text change with
        // the state below.
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        if (event.isSubscribed) {
            initAttendTextView(
                brandColor,
                R.drawable.ic_event_blueberry_attended,
                R.string.ATTENDING,
                Color.WHITE
            )
        } else {
            initAttendTextView(
                Color.WHITE,
                R.drawable.ic_event_blueberry_attend,
                R.string.ATTEND,
                brandColor
            )
            // Tinted after initAttendTextView has set the drawable, because only the unsubscribed
            // look gives the icon the brand color.
            val drawable: Drawable = attendIconIv.drawable
            drawable.colorizeDrawable(brandColor)
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        containerShare.setOnClickListener {
            Timber.d("onShareClicked")
            it.preventMultipleClick()
            presenter.shareEvent(this, event)
        }
        containerLocation.setOnClickListener {
            Timber.d("onLocationClicked")
            it.preventMultipleClick()
            // Requires the fragment to be attached, since context!! is dereferenced when the tap
            // is handled.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    private fun initAttendTextView(
        containerAttendColor: Int,
        drawableRes: Int,
        textRes: Int,
        textColor: Int
    ) {
        // Sets the fill, icon, text and text color in one place, so the initial state and the
        // later subscription callbacks produce the same look.
        containerAttendLl.colorizeBackgroundShape(containerAttendColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        attendTv.text = attendTv.getContext().getString(textRes)
        attendTv.setTextColor(textColor)
    }

    /**
     * Uses the same arguments as the subscribed branch of initViews, so the button matches a
     * freshly loaded subscribed event.
     */
    override fun onSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(
            brandColor,
            R.drawable.ic_event_blueberry_attended,
            R.string.ATTENDING,
            Color.WHITE
        )
    }

    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(
            Color.WHITE,
            R.drawable.ic_event_blueberry_attend,
            R.string.ATTEND,
            brandColor
        )
        // Re-tints the attend icon just set above, matching the unsubscribed branch of initViews.
        attendIconIv.drawable.colorizeDrawable(brandColor)
    }
}
