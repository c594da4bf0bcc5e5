/*
 * Blueberry-styled booking card. It adds a single duration/price line and paints the Book Now
 * button with the menu's brand color. It relies on the base class to call init, initBookNowButton
 * and setPriceDurationValues.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.NewsPostBooking
import com.ralvevex.app13401.util.getBookingServiceDuration
import com.ralvevex.app13401.util.getBookingServiceFormattedPrice
import com.ralvevex.app13401.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13401.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13401.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedBookingView(context, attrs, defStyleAttr) {

    /**
     * This view must exist in feed_booking_blueberry_layout, or the lookup in init fails.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun getLayoutId() = R.layout.feed_booking_blueberry_layout

    override fun initBookNowButton() {
        val brandColor = menuController.brandColor
        bookNowView.background = blueberryBorderedButtonBg(bookNowView.resources, brandColor)
        bookNowView.setTextColor(borderedButtonTextColor(brandColor))
    }

    /**
     * Joins the duration and the price with a slash. For example, a duration of "45 min" with
     * price "12" shows "45 min/12". With no prices, or an empty formatted price, only the duration
     * is shown. A null duration or price list throws.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        val context = context
        val duration = getBookingServiceDuration(context, bookingModel.duration!!)
        val prices = bookingModel.prices!!
        val price = if (prices.isEmpty()) ""
            else getBookingServiceFormattedPrice(menuController.currency, prices)
        val durAndPrice = if (price.isEmpty()) duration else "$duration/$price"
        serviceDurationMoneyView.text = durAndPrice
    }
}
