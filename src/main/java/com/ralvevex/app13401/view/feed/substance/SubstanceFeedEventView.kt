/*
 * Shows an event feed post in the substance layout with its own placeholder image. It adds one
 * line that joins the start date and address, and gives the details button a brand-colored
 * background. init must run before bindModel so that the line's view has been found.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.getDefaultDate
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_event_substance_layout

    override fun getPlaceholderId(): Int = R.drawable.ic_substance_placeholder

    private lateinit var timePlaceView: TextView

    override fun init() {
        super.init()
        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // The model must carry event data; a null eventModel throws here.
        val eventModel = model.eventModel!!
        val startDate = getDefaultDate(eventModel.startDate)
        val address = eventModel.location.address

        // For example, a formatted date D and an address A give "D, A".
        timePlaceView.text = "$startDate, $address"
    }

    override fun initDetailsButton() {
        detailsButton.background = substanceButtonBg(detailsButton.resources, menuController.brandGradient)
    }
}
