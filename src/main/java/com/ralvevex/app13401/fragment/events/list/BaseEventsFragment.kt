/*
 * Shared base for the events list screens: subclasses give the layout, the title and the row
 * adapter, and this class owns the presenter, refresh, paging and row callbacks. Loading starts in
 * onViewCreated with the spinner shown. onGetEventsSuccess fills the rows, onLoadMoreEventsSuccess
 * appends a page, and onRequestError stops both spinners. The fragment itself is every row
 * listener and the bottom-scroll listener, so row taps go straight to the presenter or the
 * navigation controller.
 */
package com.ralvevex.app13401.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.maps.MapActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.event.EventsResponseModel
import com.ralvevex.app13401.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13401.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.PlaceholderView
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

/**
 * The events list: first page on open and on pull to refresh, the next page when scrolled to the
 * end; attend, share, location and details from each row, the calendar from the toolbar.
 */
abstract class BaseEventsFragment : BaseFragment(), EventsContract.View,
        RecyclerBottomScrolledListener.BottomScrolledListener {

    companion object {
        val TAG: String = BaseEventsFragment::class.java.simpleName
    }

    /**
     * Cast from the host activity in onAttach, so the host must implement MenuController;
     * everything after onAttach relies on it.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created anew in onViewCreated, so each new view gets a fresh presenter bound to it.
     */
    protected lateinit var presenter: EventsContract.Presenter
    protected lateinit var recyclerAdapter: BaseEventAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recyclerView: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val emptyPlaceholder: PlaceholderView by view(R.id.empty_placeholder)
    protected val pbLoading: ProgressBar by view(R.id.pb_loading)

    abstract fun getLayoutRes(): Int

    abstract fun setToolbarTitle(title: String)

    /**
     * Called once per view from initRecycler; implementations build the theme's adapter around the
     * four listeners given.
     */
    abstract fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BaseEventAdapter

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter has to exist before initRecycler and loadEvents use it, and before
        // onResume asks it for the title.
        presenter = EventsPresenter(this, menuController)
        initRecycler()
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        // The pull spinner is shown by hand for the first load, because no swipe started it;
        // success or error clears it.
        refreshLayout.isRefreshing = true
        presenter.loadEvents()
    }

    protected open fun initRecycler() {
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // The fragment implements all four row listener types, so it is passed for each one.
        recyclerAdapter = getRecyclerAdapter(menuController, this, this, this, this)
        recyclerView.setEmptyView(emptyPlaceholder)
        recyclerView.adapter = recyclerAdapter
        // Reaching the bottom of the list calls onScrolled on this fragment.
        recyclerView.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_events_calendar) {
            menuController.navigationController.goEventsCalendar()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume; the EVENTS string is used only when serverTitle returns null.
        setToolbarTitle(presenter.serverTitle() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        // Clears a spinner left running if the screen leaves mid-load, then passes the pause on to
        // the presenter.
        refreshLayout.isRefreshing = false
        presenter.onPause()
    }

    override fun onRefresh() {
        presenter.loadEvents()
    }

    /** The end of the list was reached: the next page, unless the last one is shown or loading. */
    override fun onScrolled() {
        if (presenter.shouldLoadMore()) {
            // The bottom progress bar is shown before the request and hidden by
            // onLoadMoreEventsSuccess or onRequestError.
            pbLoading.visible()
            presenter.loadMoreEvents()
        }
    }

    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        refreshLayout.isRefreshing = false
        emptyPlaceholder.showText()
        recyclerAdapter.setEvents(eventsResponseModel.data)
    }

    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        pbLoading.gone()
        recyclerAdapter.addEvents(eventsResponseModel.data)
    }

    /**
     * Either kind of request can fail, so both the pull spinner and the bottom progress bar are
     * cleared.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        pbLoading.gone()
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Redraws the row of one event, found by id, after the presenter has changed it.
     */
    override fun updateEvent(eventId: Long) {
        recyclerAdapter.updateEvent(eventId)
    }

    override fun onEventItemClick(event: Event) {
        menuController.navigationController.goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        presenter.shareEvent(this, event)
    }

    /**
     * isSubscribe comes from the row and is passed to the presenter unchanged.
     */
    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        MapActivity.showLocation(context!!, event.location)
    }
}
