/*
 * Styles a booking calendar screen with the brand color from menuController and supplies its own
 * staff, date and time adapters by overriding members of
 * BaseTimeSelectableBookingCalendarFragment. After the base onViewCreated returns, the toolbar and
 * status bar are set up, and then initViews tints the arrows and paints the background, dates
 * list, empty label and next button. newInstance packs the booking inputs into the arguments
 * bundle under fixed string keys.
 */
package com.ralvevex.app13401.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13401.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app13401.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app13401.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.stylefactory.violetDreamsButton

import java.util.ArrayList

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val statusBar by view<View>(R.id.status_bar)
    private val backgroundView by view<View>(R.id.background_view)
    private val emptyLabel by view<TextView>(R.id.empty_label)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs before any styling, so the views and menuController used below are
        // touched only after it returns.
        super.onViewCreated(view, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        initViews()
    }

    /**
     * The same brand color goes on the background view, the dates list and the empty label, while
     * the arrow icons are tinted white to stand out against it.
     */
    fun initViews() {
        arrowLeft.drawable.colorizeDrawable(Color.WHITE)
        arrowRight.drawable.colorizeDrawable(Color.WHITE)
        val brandColor = menuController.brandColor
        backgroundView.setBackgroundColor(brandColor)
        datesRv.setBackgroundColor(brandColor)
        emptyLabel.setBackgroundColor(brandColor)
        // The button background is built from a second read of menuController.brandColor rather
        // than from the local brandColor value.
        nextBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter(): VioletBookingStaffAdapter {
        return VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): VioletBookingDateAdapter {
        return VioletBookingDateAdapter(onBookingDateClick)
    }

    override fun initTimesRecycler() {
        // Times are listed top to bottom in a vertical, non-reversed layout.
        timesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The adapter is stored in bookingTimesAdapter before it is attached, so the field and
        // timesRv hold the same instance.
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    override val layoutRes get() = R.layout.fragment_booking_calendar_violet

    companion object {
        val TAG: String = VioletBookingCalendarFragment::class.java.simpleName

        fun newInstance(
            serviceId: Int,
            categoryName: String,
            description: String?,
            additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
            val fragment = VioletBookingCalendarFragment()
            fragment.arguments = Bundle().apply {
                putInt("EXTRA_SERVICE_ID", serviceId)
                putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
                // The description may be null, and putString stores that null under its key.
                putString("EXTRA_DESCRIPTION", description)
                // putIntegerArrayList takes an ArrayList, so the list is copied into one, and an
                // empty list is stored as an empty ArrayList.
                putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            }
            return fragment
        }
    }

}
