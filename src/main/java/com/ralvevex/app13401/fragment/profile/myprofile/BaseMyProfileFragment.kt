/*
 * Shows the signed-in user's profile as a row of tab buttons in a horizontal RecyclerView, paired
 * with a non-swipeable ViewPager of history lists: feeds, purchases when the shop is on,
 * appointments when booking is on, and wishes. The protected setup steps must run in order:
 * createViewPagerAdapter and initRecycler, then initAdapters, then initViewPager, because
 * initAdapters writes into both lateinit adapters and initViewPager reads tab positions from them.
 * Tapping a tab moves the pager and records lastSelectedItem, so a rebuilt view reopens that tab;
 * otherwise the tab requested through getArgumentsBundle opens. While started, the fragment
 * listens on the default EventBus to lower tab counters on deletions and to refetch the profile on
 * retry.
 */
package com.ralvevex.app13401.fragment.profile.myprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.adapter.DefaultViewPagerAdapter
import com.ralvevex.app13401.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app13401.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app13401.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13401.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app13401.fragment.profile.BaseProfileFragment
import com.ralvevex.app13401.model.account.AppProfile
import com.ralvevex.app13401.model.eventbus.TryAgainEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13401.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13401.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13401.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.NonSwipeableViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View {

    protected var menuItem: MenuItem? = null

    private lateinit var recyclerAdapter: ProfileTabAdapter

    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter

    private lateinit var presenter: BaseMyProfileContract.Presenter

    /**
     * Holds a TAB_* category, not a pager position; getBundleData overwrites it from the
     * arguments.
     */
    private var focusedTab = DEFAULT_FOCUSED_TAB
    /**
     * As a fragment field it outlives onDestroyView, which lets a recreated view restore the tab.
     */
    private var lastSelectedItem = RecyclerView.NO_POSITION // 'RecyclerView.NO_POSITION' means tab is not selected

    private val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRv: RecyclerView by view(R.id.tab_recycler)

    companion object {
        val TAG: String = BaseMyProfileFragment::class.java.simpleName

        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"

        private const val DEFAULT_FOCUSED_TAB = 0

        // These are category ids used by the tab adapter and decreaseCounter; pager positions
        // shift when tabs are hidden, e.g. with the shop off, TAB_APPOINTMENTS lands at position
        // 1.
        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3

        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L
        private const val TAB_ANIMATION_DURATION_MS = 400L

        // getBundleData reads the value back; it is meant to be one of the TAB_* categories.
        fun getArgumentsBundle(focusedTab: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(FOCUSED_TAB_EXTRA, focusedTab)
            return bundle
        }
    }

    abstract fun getMenuId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the edit item never appears.
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the @Subscribe handlers run only while the fragment
        // is started, and events posted while it is stopped are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the destroyed pager view from keeping a reference to viewPagerAdapter.
        viewPager.adapter = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        // Stays null if the subclass menu has no menu_item_edit.
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getBundleData() {
        // getInt yields 0 for a missing key, the same as DEFAULT_FOCUSED_TAB, so the fallback
        // matters only when there are no arguments.
        focusedTab = arguments?.getInt(FOCUSED_TAB_EXTRA) ?: DEFAULT_FOCUSED_TAB
    }

    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun getPresenter(): BaseMyProfileContract.Presenter = presenter

    override fun requestProfileData() = presenter.requestMyProfile()

    override fun getTitle() {
        // Uses the MY_ACCOUNT string when the presenter's title is null or empty.
        val title = presenter.getTitle().takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
        this.title = title
    }

    override fun isDrawerEnabled(): Boolean = true

    protected fun getLocation(appProfile: AppProfile): String? {
        // Falls back to the NO_LOCATION text when the address is missing or empty.
        return appProfile.address?.address.takeIfNotNullNorEmpty() ?: getString(R.string.NO_LOCATION)
    }

    /*
        RecyclerView begins to work just after getting appProfile
     */
    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")
        // The click callback keeps the pager page, the tab strip scroll and lastSelectedItem in
        // step.
        recyclerAdapter = ProfileTabAdapter(menuController, appProfile) { position ->
            viewPager.currentItem = position
            tabRv.smoothScrollToPosition(position)
            lastSelectedItem = position
        }

        val layoutManager = CustomLayoutManager(tabRv.context, LinearLayoutManager.HORIZONTAL, false)
        tabRv.layoutManager = layoutManager
        tabRv.adapter = recyclerAdapter

        // On the first build, lastSelectedItem is NO_POSITION, so no tab is marked as chosen;
        // after the view is recreated, the tab chosen before is restored.
        recyclerAdapter.setLastChosenPosition(lastSelectedItem)
        layoutManager.scrollToPosition(lastSelectedItem)
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")

        val appSettings = menuController.appConfigStorage.appSettings
        // Each call adds to both adapters together, in a fixed order, so tab position i always
        // matches pager page i.
        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())
        if (appSettings.isShopAvailable()) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }
        if (appSettings.isBookingAvailable()) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }
        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    /*
        ViewPager begins to work just after creating adapter and adding fragments to it
    */
    protected fun initViewPager(): NonSwipeableViewPager {
        viewPager.adapter = viewPagerAdapter
        animateViewPagerAndRecycler()

        // Restore the last chosen tab, otherwise open the focused tab if the pager has it
        val activeTab =
            when {
                // Example: focusedTab = TAB_WISHES with the shop on and booking off gives the
                // categories [0, 1, 3]; positionOf(3) is 2, so page 2 opens.
                lastSelectedItem != RecyclerView.NO_POSITION -> lastSelectedItem
                // The requested tab is a category (TAB_*); with shop or booking hidden it sits at
                // a lower position, and a category without a tab opens the first one.
                recyclerAdapter.positionOf(focusedTab) != -1 -> recyclerAdapter.positionOf(focusedTab)
                else -> 0
            }

        viewPager.setCurrentItem(activeTab, true)
        return viewPager
    }

    private fun animateViewPagerAndRecycler() {
        // RecyclerView animation
        AnimationUtils.loadAnimation(context, R.anim.slide_in_left).apply {
            // The tab strip slides in over 400 ms, while the pager waits 100 ms and then runs for
            // 300 ms, so both end together at 400 ms.
            duration = TAB_ANIMATION_DURATION_MS
            tabRv.visibility = View.VISIBLE
            tabRv.startAnimation(this)
        }

        // ViewPager animation
        AnimationUtils.loadAnimation(context, R.anim.slide_in_up).apply {
            duration = VIEW_PAGER_ANIMATION_DURATION_MS
            startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS
            // Making the views visible here means they first appear when their slide-in animations
            // start.
            viewPager.visibility = View.VISIBLE
            viewPager.startAnimation(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_edit -> {
                // Handles the edit item added in onCreateOptionsMenu; any other item goes to the
                // superclass.
                menuController.navigationController.goEditProfile()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        val tab = TAB_FEEDS
        // decreaseCounter takes a TAB_* category, not a position; the MAIN thread mode keeps this
        // adapter update on the UI thread.
        recyclerAdapter.decreaseCounter(tab)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        val tab = TAB_PURCHASES
        recyclerAdapter.decreaseCounter(tab)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        val tab = TAB_WISHES
        recyclerAdapter.decreaseCounter(tab)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        // The result returns through onMyProfileReceived or onProfileRequestError on the view.
        presenter.requestMyProfile()
    }

    /**
     * LinearLayoutManager whose scrolling can be switched off; while isScrollEnabled is false,
     * both axes report that they cannot scroll, and it starts enabled.
     */
    inner class CustomLayoutManager(context: Context,
                                    orientation: Int,
                                    reverseLayout: Boolean)
        : LinearLayoutManager(context, orientation, reverseLayout) {

        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            this.isScrollEnabled = flag
        }

        override fun canScrollHorizontally(): Boolean {
            return isScrollEnabled && super.canScrollHorizontally()
        }

        override fun canScrollVertically(): Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }
    }
}
