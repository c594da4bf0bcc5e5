/*
 * Violet-styled booking card. After base initialisation it looks up its duration and price labels.
 * It tints the book-now button with the menu brand color and fills both labels from a booking
 * model.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.NewsPostBooking
import com.ralvevex.app13401.util.getBookingServiceFormattedPrice
import com.ralvevex.app13401.view.feed.BaseFeedBookingView

class VioletFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var durationView: TextView
    private lateinit var priceView: TextView

    override fun getLayoutId() = R.layout.feed_booking_violet_layout

    /**
     * These lateinit fields must be assigned here before setPriceDurationValues runs, or reading
     * them throws.
     */
    override fun init() {
        super.init()
        durationView = findViewById(R.id.duration)
        priceView = findViewById(R.id.price)
    }

    override fun initBookNowButton() {
        bookNowView.setBackgroundColor(menuController.brandColor)
    }

    /**
     * The !! throws if prices is null. An empty list shows the currency symbol followed by 0, so a
     * symbolNative of "€" gives "€0". A non-empty list is formatted by
     * getBookingServiceFormattedPrice.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        durationView.text = bookingModel.duration.toString()
        priceView.text = if (bookingModel.prices!!.isNotEmpty())
            getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        else
            menuController.currency.symbolNative + "0"
    }
}
