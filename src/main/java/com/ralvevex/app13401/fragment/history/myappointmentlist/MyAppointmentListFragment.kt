/*
 * Shows the user's appointments page by page and declines bookings on request. isLoading is set
 * before each request and cleared by the success or error callback, and isLast from the last
 * response turns isNeedToLoadMore off. A decline arrives as a DeclineAppointmentEvent on the
 * EventBus. The row's position is stored under the reference number until onAppointmentDeclined
 * finds it and marks that row.
 */
package com.ralvevex.app13401.fragment.history.myappointmentlist

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.BasePaginationListFragment
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.eventbus.TryAgainEvent
import com.ralvevex.app13401.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13401.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app13401.util.showSnackbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * The appointments tab of my profile: the user's bookings page by page; a row's decline button
 * declines the booking and marks its row cancelled.
 */
class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    private val root: LinearLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refreshLayout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyAppointmentListAdapter
    private lateinit var presenter: MyAppointmentListContract.Presenter

    /** Rows being declined, by reference number, to mark when the server confirms. */
    private val decliningPositions = mutableMapOf<String, Int>()
    private var isLoading = false
    private var isLast = false

    /**
     * For example, isLast false and isLoading true gives false, so no second page is asked for
     * while one is loading.
     */
    override val isNeedToLoadMore: Boolean get() = !isLast && !isLoading
    override fun loadMoreItems() = getAppointmentsPaginationInfo(true)

    override fun getPresenter(): MyAppointmentListContract.Presenter = presenter

    /**
     * Read only after onAttach has set menuController; the layout depends on the app's main
     * template.
     */
    override val layoutResId: Int get() = menuController.mainTemplate.getMyAppointmentsListFragmentLayoutId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered per view and unregistered in onDestroyView, so a recreated view does not
        // register twice.
        EventBus.getDefault().register(this)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { getAppointmentsPaginationInfo(false) }
        val layoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyAppointmentListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        // Created after the adapter and before the first request, which goes out at once with
        // isPagination false.
        presenter = MyAppointmentListPresenter(this, menuController)
        getAppointmentsPaginationInfo(false)
    }

    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        // Set before the call, so a scroll during the request cannot start another one.
        isLoading = true
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val appointments = response.data
        // An empty or null page leaves the adapter as it is, and the card stays visible only if
        // rows are already shown. For example, an empty first page with no rows hides the card.
        if (!appointments.isNullOrEmpty()) {
            card.visible()
            recyclerAdapter.updateAppointments(appointments, isPagination)
        } else {
            card.visibleIf(recyclerAdapter.itemCount != 0)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        isLoading = false
        // The snackbar's action posts a TryAgainEvent on the bus.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentReceived")
        // A second decline of the same reference overwrites the stored position before its request
        // goes out.
        decliningPositions[event.appointment.referenceNumber] = event.position
        presenter.requestDeclineBooking(event.appointment)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        // remove returns null for a reference that was never stored or was already handled, so
        // such a confirmation marks no row.
        decliningPositions.remove(appointmentModel.referenceNumber)?.let { recyclerAdapter.declineAppointment(it) }
    }

    companion object {
        fun newInstance(): MyAppointmentListFragment = MyAppointmentListFragment()
    }
}
