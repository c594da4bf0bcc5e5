/*
 * Shows the bookable services of one category in a list, with pull-to-refresh, and leaves the
 * layout, adapter and toolbar title to subclasses. On attach, the host activity becomes the
 * MenuController, which supplies the brand color and navigation. onViewCreated reads the category
 * from the arguments, builds the presenter and wires the placeholder, recycler, adapter and
 * refresh listener, then requests the services. The presenter answers through the success or error
 * callbacks. Both callbacks stop the spinner and flip to the list page.
 */
package com.ralvevex.app13401.fragment.booking.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.PlaceholderView
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingServicesFragment: BaseFragment(),
        BookingServicesContract.View {

    companion object {

        val TAG = BaseBookingServicesFragment::class.java.simpleName

        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        /**
         * Index of the list page in the view flipper; both result callbacks switch to it once a
         * request finishes.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated from the arguments bundle, so the fragment must be created with
     * arguments, as newInstance does, before getPresenter or any callback runs.
     */
    protected lateinit var presenter: BookingServicesContract.Presenter

    override fun getPresenter(): BasePresenter = presenter

    protected lateinit var categoryName: String

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.service_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement MenuController; its brand color and navigation
        // controller are used throughout the fragment.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            val categoryId = bundle.getInt(EXTRA_CATEGORY_ID, -1)
            // A missing name becomes an empty string, which onResume replaces with the generic
            // SERVICES title.
            categoryName = bundle.getString(EXTRA_CATEGORY_NAME, "") ?: ""
            // A new presenter is built on each view creation; the category id is -1 when the extra
            // is absent.
            presenter = BookingServicesPresenter(this, menuController, categoryId)
        }

        placeholder.setColor(menuController.brandColor)

        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)

        val activity: Context? = activity
        recycler.setLayoutManager(LinearLayoutManager(activity))

        // Built after the presenter exists, because a subclass adapter may bind presenter methods,
        // as the Blueberry adapter does.
        recyclerAdapter = recyclerAdapter()
        recycler.setAdapter(recyclerAdapter)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        // The first load starts as soon as the view is ready; later loads come from onRefresh.
        presenter.requestBookingServices()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set again on every resume. An empty category name falls back to the
        // SERVICES string.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: getString(R.string.SERVICES))
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears any in-progress refresh indicator before the fragment leaves the foreground.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")
        refreshLayout.isRefreshing = false

        // Shows the list page and puts the placeholder in text mode, so an empty result shows the
        // placeholder text through the recycler's empty view.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")
        refreshLayout.isRefreshing = false

        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // The adapter keeps its previous items on error. context!! requires the fragment to still
        // be attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * A service with no additional services opens the booking calendar directly with an empty
     * extras list. Otherwise the click records the id in the presenter, highlights the row and
     * scrolls to it. A repeat click on the service already selected does nothing.
     */
    protected open val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, position ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
        if (bookingService.additionalServices.isEmpty()) {
            menuController.navigationController.goBookingCalendar(bookingService.id, bookingService.title, bookingService.description, ArrayList())
        } else if (presenter.getServiceId() != bookingService.id) {
            presenter.setServiceId(bookingService.id)
            recyclerAdapter.selectItem(position)
            recycler.smoothScrollToPosition(position)
        }
    }

    /**
     * Called once per onViewCreated, after the presenter has been set.
     */
    abstract fun recyclerAdapter(): BaseBookingServiceAdapter
    abstract fun setToolbarTitle(title: String)
    /**
     * Inflated in onCreateView; the layout must contain every id the view delegates look up.
     */
    abstract fun getLayoutRes(): Int
}
