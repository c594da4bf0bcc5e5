/*
 * Binds the booking attached to a feed post into a card with a photo, title, description and
 * book-now button. BaseFeedView's init runs first to look up the views once. Each bindModel then
 * fills them from model.booking, lets the subclass set price, duration and button style through
 * its two hooks, and sets the button to open that booking's calendar.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.feed.NewsPostBooking

/**
 * Base for posts offering a bookable service; the book-now button opens the booking calendar of
 * that service. Subclasses style the button and show duration and price.
 */
abstract class BaseFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    protected lateinit var bookNowView: TextView

    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        bookNowView = findViewById(R.id.book_now_button)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Throws if the feed item has no booking, so this view must only be bound to booking items.
        val booking = model.booking!!
        titleView.text = booking.title
        descriptionView.text = booking.description
        menuController.imageDownloader.downloadArtyGeekImage(photoView, booking.image, R.drawable.image_placeholder)
        setPriceDurationValues(booking)
        initBookNowButton()
        // The listener is replaced on every bind, so a recycled card always books the service it
        // shows now. A null title is passed as an empty string, and the last argument is always a
        // new empty list.
        bookNowView.setOnClickListener {
            menuController.navigationController.goBookingCalendar(booking.id, booking.title.orEmpty(), booking.description, ArrayList())
        }
    }

    abstract fun initBookNowButton()

    abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)
}
