/*
 * Concrete booking calendar screen for the substance layout: it supplies the layout, toolbar,
 * adapters and a horizontal times list to the time-selectable base. newInstance stores the service
 * id, category name, description and extra service ids as fragment arguments under string keys.
 * After the base view setup, the toolbar is wired through initSubstanceToolbar and the next button
 * gets a background built from the menu controller's brand gradient. initTimesRecycler is where
 * bookingTimesAdapter gets its value, so the base fragment's time handling works only once it has
 * run.
 */
package com.ralvevex.app13401.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13401.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app13401.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app13401.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app13401.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(),
        BookingCalendarContract.SubstanceView {

    companion object {

        val TAG: String = SubstanceBookingCalendarFragment::class.java.simpleName

        /**
         * A null description is stored as is. The id list is copied into an ArrayList because
         * Bundle.putIntegerArrayList accepts only that type.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?,
                        additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {

            val fragment = SubstanceBookingCalendarFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_SERVICE_ID", serviceId)
            bundle.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            bundle.putString("EXTRA_DESCRIPTION", description)
            bundle.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            fragment.arguments = bundle
            return fragment
        }
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val labelStaff by view<TextView>(R.id.label_staff)

    override val layoutRes: Int
        get() = R.layout.fragment_booking_calendar_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // The background depends on menuController.brandGradient, so it is built in code each time
        // the view is created.
        nextBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * Every call builds a new adapter bound to onBookingDateClick.
     */
    override fun getDatesAdapter() = SubstanceBookingDateAdapter(onBookingDateClick)

    /**
     * Gets menuController plus the overridden staff click, so picking staff also clears the chosen
     * time.
     */
    override fun getStaffAdapter() = SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label shows only when there are no additional services; any extra service id
        // hides it.
        labelStaff.visibleIf(additionalServiceIds.isEmpty())
    }

    /**
     * Does not call the base version. It sets a fixed size, spacing and a horizontal layout, then
     * creates the adapter and stores it in bookingTimesAdapter before attaching it.
     */
    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(timesRv.context))
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Bound to onBookingTimeClick, so tapping a slot selects it and passes its CalendarItem to
        // the presenter.
        bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }
}
