/*
 * Event list row that adds an attend button on top of the finished-event row. bind styles the
 * button from the subscription state and shows it only when the two flags differ. The
 * initListeners override reports a click as a request to flip the subscription. The button's
 * stroke always uses the brand color.
 */
package com.ralvevex.app13401.recycler.holder.event.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.visibleIf

import timber.log.Timber

class EventDefaultBlueberryViewHolder(itemView: View,
                                      menuController: MenuController,
                                      onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                      private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                      onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) :
        EventFinishedBlueberryViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {
    private val containerAttendLl = itemView.findViewById<LinearLayout>(R.id.container_attend)
    private val attendIconIv = itemView.findViewById<ImageView>(R.id.attend_icon)
    private val attendTv = itemView.findViewById<TextView>(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)
        val brandColor = menuController.brandColor
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        // Subscribed rows get a brand-filled shape with white text; other rows get a white shape
        // with brand text.
        if (event.isSubscribed) {
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // Tinting happens after initViews has set the new icon, so the brand color reaches the
            // drawable now shown rather than the previous one.
            val drawable = attendIconIv.drawable
            drawable.colorizeDrawable(brandColor)
        }
        // Visible when exactly one flag is true: canSubscribe true with isSubscribed false shows
        // it, while both true or both false hides it.
        containerAttendLl.visibleIf(event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed)
    }

    /**
     * Updates the same four views for both subscription states.
     */
    private fun initViews(@ColorInt attendShapeColor: Int, attendIcon: Int, @StringRes attendText: Int,
                          @ColorInt attendTextColor: Int) {
        containerAttendLl.colorizeBackgroundShape(attendShapeColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendTextColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // Passes the opposite of the current state, so a subscribed event asks to unsubscribe;
            // the listener is reinstalled each time initListeners runs, so it holds the event from
            // the latest call.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
