/*
 * Reads the booking service from its arguments and lists its additional services in a vertical
 * list. The adapter's toggle callback keeps a list of the chosen ids in step with the user's
 * choices. Next navigates to the booking calendar with the service's id, title, description and
 * the chosen ids. The drawer is off on this screen. The fragment should be created through
 * newInstance, because onViewCreated requires the service argument.
 */
package com.ralvevex.app13401.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13401.util.stylefactory.violetDreamsButton

/**
 * The additional services of one service on a screen of their own (the Violet theme's form of the
 * other themes' panel): the ones picked go with the service to its calendar.
 */
class VioletBookingAdditionalServicesFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController
    private lateinit var bookingService: BookingService
    /**
     * Holds the ids in the order they were ticked; unticking removes that id from the list.
     */
    private val additionalServiceIds = mutableListOf<Int>()

    private val toolbar: Toolbar by view(R.id.toolbar_booking)
    private val statusBar: View by view(R.id.status_bar)
    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // menuController is set here because the view setup that follows needs it for the toolbar,
        // the adapter, the button colour and navigation.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the arguments bundle and the parcelable are required, and newInstance supplies
        // both.
        bookingService = arguments!!.getParcelable(EXTRA_BOOKING_SERVICE)!!
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        toolbar.title = bookingService.title

        additionalServicesRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = AdditionalServiceAdapter(menuController) { additionalServiceId, isAdd ->
            if (isAdd) additionalServiceIds.add(additionalServiceId) else additionalServiceIds.remove(additionalServiceId)
        }
        additionalServicesRv.adapter = adapter
        // The adapter is attached before it is filled, so the list renders the service's
        // additional services as soon as they are set.
        adapter.setAdditionalServices(bookingService.additionalServices)

        // The button background is built from the brand colour in the app's Violet style.
        nextBtn.background = violetDreamsButton(resources, menuController.brandColor)
        nextBtn.setOnClickListener {
            // The ids are copied into a new ArrayList, so toggles made after navigating do not
            // change the list the calendar received.
            menuController.navigationController.goBookingCalendar(bookingService.id, bookingService.title,
                    bookingService.description, ArrayList(additionalServiceIds))
        }
    }

    companion object {
        val TAG: String = VioletBookingAdditionalServicesFragment::class.java.simpleName
        /**
         * The argument key shared by newInstance and onViewCreated.
         */
        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        /**
         * This is the intended way to create the fragment, since it puts the service under the key
         * that onViewCreated reads.
         */
        fun newInstance(bookingService: BookingService) = VioletBookingAdditionalServicesFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_BOOKING_SERVICE, bookingService) }
        }
    }
}
