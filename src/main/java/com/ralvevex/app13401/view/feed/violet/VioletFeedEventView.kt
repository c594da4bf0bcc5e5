/*
 * Violet-styled event card. After base initialisation it caches the day, month-year and location
 * labels. On each bind it fills them from the event's start date and location, and it tints the
 * details button with the brand color.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.view.feed.BaseFeedEventView

class VioletFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedEventView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_event_violet_layout
    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    private lateinit var dayView: TextView
    private lateinit var monthYearView: TextView
    private lateinit var placeView: TextView

    override fun init() {
        super.init()
        dayView = findViewById(R.id.date_day)
        monthYearView = findViewById(R.id.date_month_year)
        placeView = findViewById(R.id.location)
    }

    /**
     * The !! throws when eventModel is null. The day label gets the day of month as text. The
     * second label gets the short month name, a space and the year.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        val eventModel = model.eventModel!!
        dayView.text = eventModel.startDate.dayOfMonth().asText
        monthYearView.text = "${eventModel.startDate.monthOfYear().asShortText} ${eventModel.startDate.year}"
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        detailsButton.setBackgroundColor(menuController.brandColor)
    }
}
