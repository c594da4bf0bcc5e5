/*
 * Expandable booking service card. After the base bind it rebuilds the horizontal
 * additional-services list, animates the additional-services container open or closed from
 * isSelected, writes the duration and price line, and wires the brand-coloured next button. The
 * item listener is handed to each new AdditionalServiceAdapter, and the next button passes the
 * bound service to onBookingServiceNextButtonClickListener.
 */
package com.ralvevex.app13401.recycler.holder.booking.service

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13401.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13401.util.colorizeButtons
import com.ralvevex.app13401.util.extension.android.visibleIf

class BlueberryBookingServiceViewHolder(
        root: View,
        menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
        private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit)
    : BaseBookingServiceViewHolder(root, menuController) {

    private lateinit var recyclerAdapter: AdditionalServiceAdapter

    private val timePriceView = root.findViewById<TextView>(R.id.booking_service_time_price)
    private val additionalServicesContainer = root.findViewById<LinearLayout>(R.id.container_additional_services)
    private val recyclerAdditionalServices = root.findViewById<RecyclerView>(R.id.recycler_additional_services)
    private val nextBtn = root.findViewById<Button>(R.id.next_button)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        // A new adapter and layout manager are created on every bind, while the item decoration
        // is added to the recycler view only once.
        initRecyclerView(bookingService)
        initAdditionalServiceContainer(isSelected)
        // Runs after initRecyclerView because it uses the recyclerAdapter that call assigns; it
        // passes the same additional services to that adapter again.
        fillData(bookingService)

        colorizeButtons(menuController.brandColor, nextBtn)
        // The listener is reset on each bind so a click carries the service currently bound, not
        // one from an earlier use of this holder.
        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener.invoke(bookingService) }
    }

    private fun getPriceDurationString() = "${getFormattedDuration()}/${getFormattedPrice()}"

    private fun fillData(bookingService: BookingService) {
        // When the formatted final price is empty, only the duration is shown; otherwise duration
        // and price are joined with a slash.
        timePriceView.text = if (getFormattedPrice().isNotEmpty()) getPriceDurationString() else getFormattedDuration()
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        with(recyclerAdditionalServices) {

            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
            // Without the count check, each rebind would add another decoration and the spacing
            // between items would stack up.
            if (itemDecorationCount == 0) addItemDecoration(HorizontalSpaceItemDecoration(context))
            adapter = recyclerAdapter

            recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
        }
    }

    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        // The visibility change runs when the animation starts. Collapsing hides the container
        // before the shrink to scale 0 can be seen, while expanding shows it first and then scales
        // it up to 1.
        additionalServicesContainer.animate()
                .scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
                .withStartAction { additionalServicesContainer.visibleIf(isSelected) }
                .start()
    }

    companion object {
        private const val SHOW_SCALE_VALUE = 1F
        private const val HIDE_SCALE_VALUE = 0F
    }
}
