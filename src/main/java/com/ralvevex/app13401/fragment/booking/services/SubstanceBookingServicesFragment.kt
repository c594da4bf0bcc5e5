package com.ralvevex.app13401.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(), SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_service_substance
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // The panel restored with a recreated activity is reused, so it gets the listeners below;
        // otherwise one is built. The same instance serves every service tap until the view is
        // recreated.
        additionalServicePanelFragment = menuController.activity.supportFragmentManager
                .findFragmentByTag(SubstanceBookingAdditionalServicesPanelFragment.TAG) as? SubstanceBookingAdditionalServicesPanelFragment
                ?: SubstanceBookingAdditionalServicesPanelFragment.newInstance()

        additionalServicePanelFragment.setOnNextButtonClickListener(this)
        additionalServicePanelFragment.setOnAdditionalServiceClickListener(this)
        additionalServicePanelFragment.setOnPanelCollapsedListener(this)
    }

    override fun recyclerAdapter(): SubstanceBookingServiceAdapter = SubstanceBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    // Services with additions open the additions panel before the default selection handling
    override val onBookingServiceItemClick: (service: BookingService, position: Int) -> Unit = { bookingService: BookingService, position: Int ->
        if (bookingService.additionalServices.isNotEmpty()) {
            // Drop additions picked for a previously tapped service, so only this service's
            // additions reach the calendar.
            presenter.clearAdditionalServices()
            // Showing a dialog fragment that is already added throws, so a second tap while the
            // panel is open, or while its show is still pending, keeps the current panel and its
            // contents.
            menuController.activity.supportFragmentManager.executePendingTransactions()
            if (!additionalServicePanelFragment.isAdded) {
                additionalServicePanelFragment.show(menuController.activity.supportFragmentManager, SubstanceBookingAdditionalServicesPanelFragment.TAG)
                // Additions are passed only after show() is called, so the panel receives them
                // after it has been attached.
                additionalServicePanelFragment.setAdditions(bookingService.additionalServices, bookingService.title, bookingService.description)
            }
        }
        super.onBookingServiceItemClick.invoke(bookingService, position)
    }

    override fun onBookingServiceNextButtonClicked(categoryName: String, description: String) {
        // Navigate first: dismissing the panel runs onPanelCollapsed at once, which clears the picked
        // service and extras; the panel is then dismissed so it does not stay over the calendar screen.
        menuController.navigationController.goBookingCalendar(presenter.getServiceId(), categoryName, description, presenter.getAdditionalServiceIds())
        additionalServicePanelFragment.dismiss()
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)
    }

    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")
        presenter.clearAdditionalServices()
        // A serviceId of -1 marks that no service is selected, and the adapter selection is
        // cleared to match.
        presenter.setServiceId(-1)
        recyclerAdapter.unSelectAll()
    }

    companion object {
        fun newInstance(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
            val substanceBookingServicesFragment = SubstanceBookingServicesFragment()
            val arguments = Bundle()
            // These argument keys must match the ones the base fragment reads; a mismatch leaves
            // the category empty.
            arguments.putInt("EXTRA_CATEGORY_ID", categoryId)
            arguments.putString("EXTRA_CATEGORY_NAME", categoryName)
            substanceBookingServicesFragment.arguments = arguments
            return substanceBookingServicesFragment
        }
    }
}
