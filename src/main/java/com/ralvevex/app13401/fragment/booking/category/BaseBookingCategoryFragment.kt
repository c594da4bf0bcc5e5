/*
 * Shows booking categories in a pull-to-refresh recycler and leaves the layout and the toolbar
 * title target to subclasses. The fragment is the view half of a presenter pair. onAttach takes
 * the menu controller from the attaching context, and onViewCreated builds the presenter, wires
 * the adapter and placeholder, and asks for categories. Results come back through the success or
 * error callback, and both stop the spinner and flip to the recycler page. Pull-to-refresh reloads
 * through the presenter, and onResume asks it for the toolbar title.
 */
package com.ralvevex.app13401.fragment.booking.category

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
import com.ralvevex.app13401.model.booking.BookingCategory
import com.ralvevex.app13401.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.PlaceholderView
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {
    /**
     * Set in onAttach, so it exists before onViewCreated builds the presenter and colors the views
     * with it.
     */
    protected lateinit var menuController: MenuController
    /**
     * A new presenter is created in each onViewCreated, so it cannot be used before the view
     * exists.
     */
    protected lateinit var presenter: BookingCategoryContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    private lateinit var recyclerAdapter: BookingCategoryAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.category_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    companion object {
        // Index of the recycler page inside the view flipper
        private const val RECYCLER_VIEW_CHILD_ID = 1

        @JvmStatic
        val TAG: String =
            BaseBookingCategoryFragment::class.java.simpleName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    abstract fun getLayoutRes(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // menuController must already be set by onAttach, because the presenter reads its storage
        // and repository when it is constructed.
        presenter = BookingCategoryPresenter(this, menuController)

        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is itself the listener, because the View contract extends
        // OnRefreshListener, so a swipe lands in onRefresh.
        refreshLayout.setOnRefreshListener(this)

        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Prefers the stored title of the booking menu item and shows the CATEGORIES string when
        // takeIfNotNullNorEmpty gives null. This runs on every resume, so a stored title that has
        // changed is picked up on return.
        val toolbarTitle = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORIES)
        setToolbarTitle(toolbarTitle)
    }

    abstract fun setToolbarTitle(title: String)

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so that a request still running when the fragment leaves the screen
        // does not leave it spinning.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // Only categories with isVisible set reach the adapter: if three come back and one is
        // hidden, two are shown.
        recyclerAdapter.setBookingCategories(bookingCategories.filter { it.isVisible })
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // The adapter is left as it was on error, so categories from an earlier load stay on
        // screen under the toast.
        context!!.showErrorToast(errorId, errorMsg)
    }
}
