/*
 * Builds the shared booking calendar screen: a staff strip, a date strip and a times list inside a
 * flipper, reloadable by swipe-to-refresh. onViewCreated reads the service id, category name,
 * additional service ids and description from the arguments, asks the subclass for a presenter,
 * sets up the recyclers and calls requestCalendar. The presenter answers through the contract
 * callbacks, which switch to the recycler child, fill the staff adapter and ask the presenter for
 * dates and free times. Subclasses supply the layout, adapters, times recycler, toolbar title and
 * presenter, and may override the staff click and date setup.
 */
package com.ralvevex.app13401.fragment.booking.calendar.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13401.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app13401.model.booking.single.FullCalendar
import com.ralvevex.app13401.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13401.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app13401.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app13401.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.ExpandableTextView
import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {

    companion object {
        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName

        /**
         * Index of the flipper child that holds the recyclers; both success callbacks and
         * onRequestError switch to it, so the lists are shown even after a failed request.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    /**
     * Assigned in onViewCreated from getBookingCalendarPresenter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: BookingCalendarContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.toolbar_booking)
    protected val viewFlipper: ViewFlipper by view(R.id.calendar_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    protected val staffRv: RecyclerView by view(R.id.recycler_staff)
    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter

    protected val datesRv: RecyclerView by view(R.id.recycler_date)
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter
    protected lateinit var dateLayoutManager: LinearLayoutManager

    protected val timesRv: RecyclerView by view(R.id.recycler_time)

    protected val monthTv: TextView by view(R.id.month)
    protected val nextBtn: Button by view(R.id.next_button)
    protected val tvDescription: ExpandableTextView by view(R.id.tvDescription)
    protected val tvDescriptionLabel: TextView by view(R.id.tvLabelDescription)
    protected lateinit var categoryName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement MenuController; it supplies the brand color for the
        // refresh spinner and the navigation to booking confirmation.
        menuController = context.castActivity(MenuController::class.java)
    }

    abstract val layoutRes: Int

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    abstract fun setToolbarTitle(title: String)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The click handler set here reads presenter only when a click happens, so it is fine to
        // register it before presenter is assigned below.
        initListeners()

        // Arguments are required here (!!), and a missing service id reads as 0.
        val serviceId = arguments!!.getInt(EXTRA_SERVICE_ID)
        categoryName = arguments!!.getString(EXTRA_SERVICE_CATEGORY_NAME, "") ?: ""

        // A missing list becomes empty, which also keeps the staff strip visible under the default
        // initViewsByAdditionalServiceIds.
        val additionalServiceIds = arguments!!.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)?.toList()
                ?: emptyList()
        presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds)

        initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)

        val description = arguments!!.getString(EXTRA_DESCRIPTION, "") ?: ""
        // An empty description hides both the text and its label; otherwise only the text is set
        // and the label keeps its layout visibility.
        description.let { desc ->
            when {
                desc.isEmpty() -> {
                    tvDescription.visibility = View.GONE
                    tvDescriptionLabel.visibility = View.GONE
                }
                else -> {
                    tvDescription.setText(desc)
                }
            }
        }

        // The month label is filled later through updateCurrentMonth.
        presenter.fetchCurrentMonth()

        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        // The success callbacks use bookingStaffAdapter and the date adapter, so this first load
        // must come after the recycler setup above.
        presenter.requestCalendar()
    }

    @Suppress("UNUSED_PARAMETER")
    protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        staffRv.visibleIf(additionalServiceIds.isEmpty())
    }

    private fun initStaffRecycler() {
        staffRv.setHasFixedSize(true)
        staffRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        staffRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(staffRv.context))
        bookingStaffAdapter = getStaffAdapter()
        staffRv.adapter = bookingStaffAdapter
    }

    /**
     * Gets a staff id and an adapter position: it marks that position as selected, stores the id
     * in the presenter, then reloads the default free times for that staff member.
     */
    protected open val onBookingStaffItemClick: (Int, Int) -> Unit = { staffId, position ->
        Timber.d("onBookingStaffItemClick")
        bookingStaffAdapter.selectItem(position)
        presenter.setSelectedStaffId(staffId)
        presenter.fetchDefaultFreeTimes()
    }

    abstract fun getStaffAdapter(): BaseBookingStaffAdapter

    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        datesRv.layoutManager = dateLayoutManager
        bookingDatesAdapter = getDatesAdapter()
        datesRv.adapter = bookingDatesAdapter
    }

    abstract fun getDatesAdapter(): BaseBookingDateAdapter

    abstract fun initTimesRecycler()


    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarPresenter

    protected open fun initListeners() {
        nextBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Timber.d("onNextButtonClick")
                // With no selected calendar item, a SELECT_DATE error toast is shown instead of
                // navigating; otherwise the item and the presenter's current staff id go to
                // booking confirmation.
                presenter.getSelectedCalendarItem()?.let { calendarItem ->
                    menuController.navigationController
                            .goBookingConfirm(calendarItem, presenter.getSelectedStaffId())
                } ?: context!!.showErrorToast(R.string.SELECT_DATE)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Reapplied on every resume; an empty category name falls back to the CATEGORY string.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORY))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner and its animation so a pending refresh indicator does not keep running
        // while the screen is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Pull-to-refresh reruns the same full calendar request as the first load.
        presenter.requestCalendar()
    }

    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        // Only the default calendar response fills the staff adapter; after that, dates and
        // default free times are requested.
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        // The suggested variant leaves the staff list unchanged and asks for suggested free times
        // instead.
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        // Either the error id or the message may be null; both are passed to the toast helper as
        // they are.
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }

}
