/*
 * Binds an event row that has an attend button whose look and visibility follow the event's
 * subscription state. bind first writes the date and address line. It then styles the attend
 * button through initViews and decides from the event's end or start time whether the event has
 * finished. initListeners sends share, location and attend taps to the adapter's listeners. The
 * attend tap passes the opposite of the current subscription, so the state changes only after the
 * caller rebinds the row.
 */
package com.ralvevex.app13401.recycler.holder.event.list

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.preventMultipleClick
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.util.stylefactory.substanceButtonStrokeBg
import org.joda.time.LocalDateTime
import timber.log.Timber

class EventSubstanceViewHolder(root: View,
                               menuController: MenuController,
                               onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                               onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventViewHolder(root, menuController, onEventShareItemClickListener, onEventLocationClickListener) {
    private val shareIv = root.findViewById(R.id.share) as ImageView
    private val containerAttendLl = root.findViewById(R.id.container_attend) as LinearLayout
    private val attendIconIv = root.findViewById(R.id.attend_icon) as ImageView
    private val attendTv = root.findViewById(R.id.attend_text) as TextView

    override fun bind(event: Event) {
        super.bind(event)

        // Joda pattern "MMM dd" plus the address, for example a start on 5 March gives "Mar 05, "
        // followed by the address.
        locationView.text = event.startDate.toString("MMM dd") +
                ", " + event.location.address

        // Subscribed rows get a filled gradient background, the attended icon, ATTENDING and white
        // text. Other rows get a stroked background and the primary text colour.
        if (event.isSubscribed) {
            initViews(substanceButtonBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attended,
                    R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(substanceButtonStrokeBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attend,
                    R.string.ATTEND,
                    ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance))
        }

        // Without an end date, an event counts as finished one day after its start. For example, a
        // start 30 hours ago plus one day is 6 hours ago, which is before now, so the event is
        // finished.
        val isFinished = event.endDate?.isBefore(LocalDateTime.now()) ?:
                event.startDate.plusDays(1).isBefore(LocalDateTime.now())
        // Visible when exactly one of canSubscribe and isSubscribed is true, so it is hidden when
        // both are true or both are false, and always hidden once the event is finished.
        containerAttendLl.visibleIf((event.canSubscribe && !event.isSubscribed
                || !event.canSubscribe && event.isSubscribed) && !isFinished)

        containerFinished.visibleIf(isFinished)
    }

    /**
     * Sets all four parts of the attend button on every bind, because recycled rows would
     * otherwise keep the previous event's style.
     */
    private fun initViews(bgContainerAttend: Drawable, attendIcon: Int, attendText: Int, attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            shareIv.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            locationView.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }

        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
