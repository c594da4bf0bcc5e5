/*
 * Shared binding for booking service cards: bind stores the service, sets the title and optional
 * image, and for discounted services shows a rounded percent badge and the struck-through
 * undiscounted price. Subclasses call getFormattedPrice and getFormattedDuration after super.bind,
 * because both read the stored lateinit service and throw if no bind has run yet.
 */
package com.ralvevex.app13401.recycler.holder.booking.service

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app13401.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13401.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13401.util.getBookingServiceDuration
import com.ralvevex.app13401.util.getBookingServiceFormattedPrice
import com.ralvevex.app13401.util.extension.android.visibleIf
import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(
        protected val root: View,
        protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private lateinit var bookingService: BookingService

    protected val titleTv = root.findViewById<TextView>(R.id.booking_service_title)
    protected val imageIv = root.findViewById<ImageView>(R.id.booking_service_image)
    private val discountPercentTv = root.findViewById<TextView>(R.id.discountPercentLabel)
    /**
     * The strike-through is set once at construction because the view is reused across binds.
     */
    private val oldPriceTv = root.findViewById<TextView>(R.id.oldPriceTextView).apply {
        paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        this.bookingService = bookingService
        titleTv.text = bookingService.title

        // A null or empty image hides the image view and skips the download.
        val isImageExists = !bookingService.image.isNullOrEmpty()
        imageIv.visibleIf(isImageExists)
        if (isImageExists) {
            menuController.imageDownloader.downloadArtyGeekImage(imageIv, bookingService.image)
        }

        discountPercentTv.visibleIf(bookingService.isDiscounted())
        oldPriceTv.visibleIf(bookingService.isDiscounted())

        if (bookingService.isDiscounted()) {
            // The percent map is keyed by currency id. If the current currency has no entry, the
            // badge stays hidden even though the service is discounted.
            val percent = bookingService.calculateDiscountPercent()[menuController.currency.id]
            discountPercentTv.visibleIf(percent != null)
            if (percent != null) {
                discountPercentTv.text = "-${PERCENT_FORMAT.format(percent)}%"
            }
            // The old price uses the raw prices, while getFormattedPrice uses
            // calculateFinalPrices.
            oldPriceTv.text = getBookingServiceFormattedPrice(menuController.currency, bookingService.prices)
        }
    }

    protected fun getFormattedPrice(): String {
        return getBookingServiceFormattedPrice(menuController.currency, bookingService.calculateFinalPrices())
    }

    protected fun getFormattedDuration(): String {
        return getBookingServiceDuration(root.context, bookingService.duration)
    }

    companion object {
        /**
         * Whole-number format with half-up rounding, so 12.5 becomes 13 and is shown as -13%.
         */
        private val PERCENT_FORMAT = DecimalFormat("0").apply { roundingMode = RoundingMode.HALF_UP }
    }
}
