/*
 * Abstract fragment that shows an app's details: onViewCreated registers it on EventBus, creates
 * the presenter, sets up three lists and asks for details, and the presenter answers through
 * onRequestAppDetailsSuccess or onRequestAppDetailsError. On success it stores the details and an
 * AboutUsHelper built from them, fills the sections, schedule, description and social links, then
 * starts the map, whose onMapReady reads the stored details. Subclasses supply the layout and the
 * abstract hooks. Taps on sections lead to dialogs, calls, map handling or email, and share events
 * arriving over EventBus start share intents. appDetails and aboutUsHelper are set only by a
 * successful load, so every handler that reads them needs one first.
 */
package com.ralvevex.app13401.fragment.about.aboutus

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app13401.model.about.appdata.AppDataModel
import com.ralvevex.app13401.model.about.appdata.SectionType
import com.ralvevex.app13401.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13401.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app13401.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13401.model.eventbus.ShareLinkEvent
import com.ralvevex.app13401.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app13401.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app13401.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13401.util.AboutUsHelper
import com.ralvevex.app13401.util.bitmapDescriptorFromVector
import com.ralvevex.app13401.util.showAlertDialog
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.view.destroy
import com.ralvevex.app13401.util.startSendingEmail
import com.ralvevex.app13401.util.startShareImageIntent
import com.ralvevex.app13401.util.startShareTextIntent
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.PlaceholderView
import com.ralvevex.app13401.view.ScrollableMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseAboutUsFragment : BaseFragment(), BaseAboutUsContract.View {

    companion object {

        val TAG: String = BaseAboutUsFragment::class.java.simpleName

        /**
         * Used both for the camera in onMapReady and for the zoom handed to the helper when a
         * location is tapped.
         */
        const val DEFAULT_ZOOM_LEVEL = 17f
        const val ABOUT_BLANK_URL = "about:blank"
        const val APP_ID_EXTRA = "APP_ID_EXTRA"

        /**
         * onViewCreated reads this key with arguments!!, so the fragment must be created with a
         * bundle; an id of 0 makes requestAppDetails fall back to the controller's own app id.
         */
        fun getArgumentsBundle(appId: Int) = Bundle().apply {
            putInt(APP_ID_EXTRA, appId)
        }
    }

    /**
     * Set in onAttach by casting the host, so the host activity must implement MenuController or
     * attaching throws ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created anew in onViewCreated, so calling getPresenter before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: BaseAboutUsContract.Presenter

    override fun getPresenter(): BasePresenter = presenter

    protected abstract fun getLayoutResId(): Int
    protected abstract fun onViewInflated(root: View)
    protected abstract fun initAppName(name: String)
    protected abstract fun initStatusView(isShopOpen: Boolean)
    protected abstract fun hideBusinessTerms()
    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)
    protected abstract fun setTitle(title: String)
    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    private val placeHolderView: PlaceholderView by view(R.id.placeholder)
    protected val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val appDescriptionTv: TextView by view(R.id.app_description_tv)
    protected val businessTermsTv: TextView by view(R.id.business_terms_tv)
    protected val statusTv: TextView by view(R.id.status_tv)
    private val appDataRv: RecyclerView by view(R.id.app_data_recycler_view)
    private val scheduleRv: RecyclerView by view(R.id.time_table_recycler)
    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)
    private val scrollView: NestedScrollView by view(R.id.about_us_scroll)
    private val mapContainerFl: FrameLayout by view(R.id.map_container)
    /**
     * Lazy, so it is computed on the first onResume and then kept: the configured ABOUT item title
     * wins, else the ABOUT_US string.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT).takeIfNotNullNorEmpty()
            ?: getString(R.string.ABOUT_US)
    }
    /**
     * Reads appDetails, so it may only be touched after a successful load; being lazy, a later
     * refresh with different terms text still shows the first value.
     */
    private val businessTermsTitle: String by lazy {
        appDetails.termsOfUseText()?.takeIfNotNullNorEmpty()
            ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }
    private val webClient by lazy { object : WebViewClient() {} }

    /**
     * Zero means no id was passed in the arguments; requestAppDetails then uses
     * menuController.appId.
     */
    private var appId: Int = 0
    /**
     * Null until initGoogleMap first runs; non-null marks that the map's onCreate and onResume
     * were already forwarded. onDestroyView resets it so a new view starts the map again.
     */
    private var mapView: ScrollableMapView? = null
    private lateinit var aboutUsHelper: AboutUsHelper
    private lateinit var appDetails: AppDetailsModel
    private lateinit var appDataAdapter: AboutDataAdapter
    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter

    override fun isDrawerEnabled() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group while this screen is shown, leaving the items
        // inflated from menu_fragment_about_us.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        return when (item.itemId) {
            R.id.menu_item_share -> {
                val sharedUrl = menuController.appConfigStorage.appSettings.sharedUrl
                // A missing shared URL is passed on as an empty string.
                ShareAppDialogFragment.newInstance(sharedUrl ?: "").show(
                    childFragmentManager,
                    ShareAppDialogFragment.TAG
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Paired with unregister in onDestroyView, so each new view registers once after the
        // previous one unregistered.
        EventBus.getDefault().register(this)
        onViewInflated(view)
        // getInt yields 0 when the key is absent, which triggers the fallback in
        // requestAppDetails.
        appId = arguments!!.getInt(APP_ID_EXTRA)
        presenter = BaseAboutUsPresenter(this, menuController.appConfigRepository, menuController.marketingPopupConfig)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener {
            // The spinner is switched off again in onRequestAppDetailsSuccess when details arrive,
            // and in onRequestAppDetailsError.
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }

        businessTermsTv.setOnClickListener {
            // The button is hidden by initTermsOfUseButton when this file name is null or empty.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(menuController.appConfigStorage.termsOfUse.fileName)))
        }

        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        initRecycler(socialLinksRv, socialLinksAdapter, RecyclerView.HORIZONTAL)

        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)

        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)
        requestAppDetails()
    }

    private fun initRecycler(
        recycler: RecyclerView,
        recyclerAdapter: RecyclerView.Adapter<*>,
        orientation: Int = RecyclerView.VERTICAL
    ) {
        // Nested scrolling is turned off so the lists scroll with the outer NestedScrollView
        // instead of on their own.
        with(recycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, orientation, false)
            adapter = recyclerAdapter
            isNestedScrollingEnabled = false
        }
    }

    private fun requestAppDetails() {
        // For example appId 42 requests 42, while appId 0 requests menuController.appId.
        val appIdToRequest = if (appId != 0) appId else menuController.appId
        presenter.requestAppDetails(appIdToRequest)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume, so the subclass title is set again after returning to the screen.
        setTitle(title)
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        mapView?.onPause()
        swipeRefreshView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // Destroying and nulling the map here makes initGoogleMap treat the next view's map as
        // new.
        mapView?.onDestroy()
        mapView = null
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // aboutUsHelper exists only after a successful load; the permission request itself is
        // started through the helper.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The camera centres on the first location at DEFAULT_ZOOM_LEVEL; the !! below throws if
        // that location has no coordinates.
        if (appDetails.locations?.isNotEmpty() == true) {
            val coordinates = appDetails.locations?.get(0)?.coordinates!!
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        coordinates.latitude,
                        coordinates.longitude
                    ), DEFAULT_ZOOM_LEVEL
                )
            )
            // One marker per location, each with the same vector pin; context!! requires the
            // fragment to be attached.
            appDetails.locations?.forEach {
                with(it.coordinates) {
                    googleMap.addMarker(
                        MarkerOptions()
                            .position(LatLng(latitude, longitude))
                            .icon(context!!.bitmapDescriptorFromVector(R.drawable.ic_about_us_map_pin))
                    )
                }
            }
        }
    }

    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        // A null result shows the placeholder and hides the scroll view instead of filling the
        // screen.
        appDetails?.let {
            scrollView.visible()
            placeHolderView.gone()
            swipeRefreshView.isRefreshing = false
            this.appDetails = it
            // Rebuilt for each response, so section taps and permission results use the latest
            // details.
            aboutUsHelper = AboutUsHelper(it)

            // The subclass hook runs before the name, lists, schedule and terms are filled in.
            onAppDetailsReceived(it)
            initAppName(it.name)
            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()

            appDescriptionTv.text = it.description
            appDescriptionTv.makeTextViewWithHyperlink()
            // addAll replaces each adapter's items, so a pull-to-refresh does not duplicate the
            // links. The same applies to the schedule and details lists.
            socialLinksAdapter.addAll(it.socialLinks)

            // Started last, after appDetails is set, because onMapReady reads it.
            initGoogleMap()

        } ?: run {
            placeHolderView.visible()
            scrollView.gone()
        }
    }

    private fun isFirstLocationAvailable(): Boolean {
        return (appDetails.locations?.first()?.coordinates != null)
    }

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        // If the view is already gone the map is skipped.
        view?.let {
            it.findViewById<ScrollableMapView>(R.id.map).apply {
                // The MapView lifecycle is forwarded manually: it gets onCreate and onResume here
                // once, and later pause, resume and destroy calls from the fragment's lifecycle.
                if (mapView == null) {
                    onCreate(arguments)
                    onResume()
                    mapView = this
                }
                // Requested on each successful load, so onMapReady runs again with the details
                // stored at that time.
                getMapAsync(this@BaseAboutUsFragment)
            }
        }
    }

    private fun initAppDetailsList() {
        // Sections are added in the fixed order location, phone, email, each only when the
        // helper's value is non-null and non-empty; with no phones, for example, the list holds
        // location and email only.
        val appDetailsList = arrayListOf<AppDataModel>()
        aboutUsHelper.getSimpleLocations()?.apply {
            if (isNotEmpty()) {
                appDetailsList.add(
                    AppDataModel(
                        R.string.LOCATION,
                        R.drawable.ic_map_pin,
                        this,
                        SectionType.LOCATION
                    )
                )
            }
        }

        aboutUsHelper.getSimplePhones()?.apply {
            if (isNotEmpty()) {
                appDetailsList.add(
                    AppDataModel(
                        R.string.PHONE,
                        R.drawable.ic_about_app_phone,
                        this,
                        SectionType.PHONE
                    )
                )
            }
        }

        aboutUsHelper.getEmail()?.apply {
            if (isNotEmpty()) {
                appDetailsList.add(
                    AppDataModel(
                        R.string.EMAIL,
                        R.drawable.ic_about_email,
                        this,
                        SectionType.EMAIL
                    )
                )
            }
        }
        appDataAdapter.addAll(appDetailsList)
    }

    private fun initSchedule() {
        // The schedule is built from the details' time offset and daily schedules, and the adapter
        // is given the schedule's own dailySchedules.
        val shopSchedule = ShopSchedule(appDetails.timeOffsetInHours, appDetails.dailySchedules)
        scheduleAdapter.addAll(shopSchedule.dailySchedules)
        // A null all-time flag is treated as false.
        initStatusView(appDetails.isShopAvailableAllTime ?: false)
    }

    private fun initTermsOfUseButton() {
        // The title is set even when the button is hidden just below.
        businessTermsTv.text = businessTermsTitle
        with(menuController.appConfigStorage.termsOfUse.fileName) {
            if (isNullOrEmpty()) {
                hideBusinessTerms()
            }
        }
    }

    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        // context!! throws if the error arrives after the fragment is detached.
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * For locations and phones, more than one entry opens a choice dialog fed by the helper's
     * simple list; exactly one is handled directly, e.g. a single location passes its address, or
     * an empty string when the address is null.
     */
    private fun sectionClickHandler(): (SectionType) -> Unit = {
        when (it) {
            SectionType.LOCATION -> appDetails.locations.apply {
                if (size > 1) {
                    context!!.showAlertDialog(aboutUsHelper.getSimpleLocations(), locationClickHandler())
                } else {
                    locationClickHandler().invoke(get(0).address ?: "")
                }
            }
            SectionType.PHONE -> appDetails.phoneNumbers.apply {
                if (size > 1) {
                    context!!.showAlertDialog(aboutUsHelper.getSimplePhones(), phoneNumberClickHandler())
                } else {
                    phoneNumberClickHandler().invoke(get(0).phoneNumber)
                }
            }
            SectionType.EMAIL -> {
                // Email needs no choice dialog; the stored address is passed straight on.
                startSendingEmail(appDetails.email)
            }
        }
    }

    /**
     * Built on each call, capturing context!!, so it must run while the fragment is attached.
     */
    private fun phoneNumberClickHandler(): (phoneNumber: String) -> Unit = {
        onPhoneNumberClicked(context!!, it)
    }

    /**
     * Calls the number once the phone permission is granted.
     */
    private fun onPhoneNumberClicked(context: Context, phoneNumber: String) {
        // The call intent is started only inside the granted listener; ACTION_CALL dials at once
        // with a tel: URI.
        aboutUsHelper.requestCallPhonePermission(context, this, OnPermissionGrantedListener {
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
        })
    }

    /**
     * Passes the tapped address, the screen zoom level and this fragment to the helper.
     */
    private fun locationClickHandler(): (simpleAddress: String) -> Unit = {
        aboutUsHelper.handleLocationClick(it, DEFAULT_ZOOM_LEVEL, this)
    }

    /**
     * Delivered on the main thread; the presenter is told that the app was shared before the share
     * sheet opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        presenter.setAppSharedTrue()
        // The shared text comes from the app share config, not from the sharedUrl given to the
        // dialog.
        val app = menuController.appConfigStorage.appSettings.shareConfig.app
        context!!.startShareTextIntent(app)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenter.setAppSharedTrue()
        // The QR image is shared through the URI carried by the event.
        context!!.startShareImageIntent(event.sharedBitmapUri)
    }
}
