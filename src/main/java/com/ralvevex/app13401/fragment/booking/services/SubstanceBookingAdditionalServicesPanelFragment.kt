/*
 * Shows a bottom sheet with a horizontal list of additional services for a booking category and
 * passes the user's actions there back to the host. The host creates it with newInstance, passes
 * the services, category name and description through setAdditions, and sets all three listeners
 * before showing it. onViewCreated reads those arguments back and fills the adapter. Item toggles,
 * the next button and any dismissal each go to their own lateinit listener, so a listener that was
 * never set fails the first time it is used. The hosting activity must be a MenuController.
 */
package com.ralvevex.app13401.fragment.booking.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.AdditionalService
import com.ralvevex.app13401.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13401.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import timber.log.Timber

class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    private lateinit var menuController: MenuController

    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter
    private lateinit var onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener
    private lateinit var onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener
    private lateinit var onPanelCollapsedListener: OnPanelCollapsedListener
    private lateinit var categoryName: String
    private lateinit var description: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The cast means the host activity has to implement MenuController, and both the adapter
        // and the button styling depend on this reference.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_booking_additional_services_panel,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built before the arguments are read; the item click listener is read only
        // at click time, so setOnAdditionalServiceClickListener must be called before the first click.
        initAdditionalRecyclerView()

        // A missing category name throws here, so setAdditions must run before the view is
        // created.
        categoryName = arguments?.getString(EXTRA_CATEGORY_NAME) ?: throw NullPointerException()
        // The description is optional and falls back to an empty string.
        description = arguments?.getString(EXTRA_DESCRIPTION) ?: ""

        // The next button's background is rebuilt from the activity's brand gradient each time the
        // view is created.
        nextBtn.background = nextBtn.resources.substanceButtonBg(menuController.brandGradient)
        nextBtn.setOnClickListener {
            onBookingServiceNextButtonClickListener.onBookingServiceNextButtonClicked(
                categoryName,
                description
            )
        }

        // When no services were passed, the list is empty rather than null.
        val additions: List<AdditionalService> =
            arguments?.getParcelableArrayList<AdditionalService>(
                EXTRA_ADDITIONAL_SERVICES
            )
                ?.toList() ?: listOf()
        additionalRecyclerAdapter.setAdditionalServices(additions)
        additionalRecyclerAdapter.unSelectAll()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal of the sheet, so the collapse listener must be set even if
        // the user never presses next.
        onPanelCollapsedListener.onPanelCollapsed()
    }

    private fun initAdditionalRecyclerView() {
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // which lets it skip a full relayout.
        additionalServicesRv.setHasFixedSize(true)
        additionalServicesRv.layoutManager = LinearLayoutManager(additionalServicesRv.context, LinearLayoutManager.HORIZONTAL, false)
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController) { additionalServiceId, isAdd ->
            onAdditionalServiceItemClickListener.onAdditionalServiceItemClick(additionalServiceId, isAdd)
        }
        additionalServicesRv.addItemDecoration(HorizontalSpaceItemDecoration(additionalServicesRv.context))
        additionalServicesRv.adapter = additionalRecyclerAdapter
    }

    fun setOnNextButtonClickListener(onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener) {
        this.onBookingServiceNextButtonClickListener = onBookingServiceNextButtonClickListener
    }

    fun setOnAdditionalServiceClickListener(onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener) {
        this.onAdditionalServiceItemClickListener = onAdditionalServiceItemClickListener
    }

    fun setOnPanelCollapsedListener(onPanelCollapsedListener: OnPanelCollapsedListener) {
        this.onPanelCollapsedListener = onPanelCollapsedListener
    }

    fun setAdditions(
        additionalServices: List<AdditionalService>,
        categoryName: String,
        description: String
    ) {
        val args = Bundle()
        args.putParcelableArrayList(
            EXTRA_ADDITIONAL_SERVICES,
            additionalServices as ArrayList<out Parcelable>
        )
        args.putString(EXTRA_CATEGORY_NAME, categoryName)
        args.putString(EXTRA_DESCRIPTION, description)
        // This replaces any earlier arguments as a whole, so the services, name and description
        // must always be passed together.
        arguments = args
    }

    interface OnBookingServiceNextButtonClickListener {

        fun onBookingServiceNextButtonClicked(categoryName: String, description: String)
    }

    interface OnAdditionalServiceItemClickListener {

        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }

    companion object {
        val TAG: String = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName
        private const val EXTRA_ADDITIONAL_SERVICES = "EXTRA_ADDITIONAL_SERVICES"
        private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        private const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"

        /**
         * Returns a fragment with no arguments, so setAdditions has to follow before the sheet is
         * shown.
         */
        fun newInstance(): SubstanceBookingAdditionalServicesPanelFragment = SubstanceBookingAdditionalServicesPanelFragment()
    }
}
