/*
 * Shows a booking feed post in the substance layout. One text view holds the service duration plus
 * an optional price, and the book-now button is painted from the brand gradient. The base class
 * drives these hooks; init must run before setPriceDurationValues, because that method writes to
 * the view that init finds.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.NewsPostBooking
import com.ralvevex.app13401.util.getBookingServiceDuration
import com.ralvevex.app13401.util.getBookingServiceFormattedPrice
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.feed.BaseFeedBookingView

class SubstanceFeedBookingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_booking_substance_layout

    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // Both duration and prices must be non-null; a null in either throws here.
        var serviceDurationMoney = getBookingServiceDuration(context, bookingModel.duration!!)

        val formattedPrice = if (bookingModel.prices!!.isNotEmpty())
            getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        else
            ""

        // With duration text D and price text P the view shows "D/P"; with an empty price list it
        // shows only D, with no slash.
        if (formattedPrice.isNotEmpty())
            serviceDurationMoney += "/$formattedPrice"

        serviceDurationMoneyView.text = serviceDurationMoney
    }

    override fun initBookNowButton() {
        bookNowView.background = substanceButtonBg(bookNowView.resources, menuController.brandGradient)
    }
}
