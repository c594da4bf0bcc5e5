/*
 * Blueberry-styled event card. It adds start time and place views, its own placeholder, and a
 * brand-colored bordered details button to the base event card.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.getDefaultDate
import com.ralvevex.app13401.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13401.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13401.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timeView: TextView
    private lateinit var placeView: TextView

    override fun init() {
        super.init()
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun getLayoutId() = R.layout.feed_event_blueberry_layout

    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // The model must carry an event, or this throws. The start date is formatted by
        // getDefaultDate.
        val eventModel = model.eventModel!!
        timeView.text = getDefaultDate(eventModel.startDate)
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        val brandColor = menuController.brandColor
        detailsButton.background = blueberryBorderedButtonBg(detailsButton.resources, brandColor)
        detailsButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
