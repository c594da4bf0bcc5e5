/*
 * Shows the details of one appointment and lets the user decline it. onViewCreated reads the
 * appointment id from the arguments, sets up the toolbar, both lists and the decline button, then
 * creates the presenter and asks it for the appointment. The presenter answers through
 * onAppointmentReceived or showErrorToast, and both switch the flipper to the content child.
 * Subclasses supply the layout, the divider drawable, the deposit and discount texts and the
 * toolbar setup. Declining goes from a confirmation dialog to the presenter, then to
 * CalendarHelper to remove the calendar entry, and finally navigates back.
 */
package com.ralvevex.app13401.fragment.history.myappointmentinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.model.history.appointment.AppointmentService
import com.ralvevex.app13401.model.history.appointment.AppointmentStaff
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13401.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app13401.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app13401.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13401.util.CalendarHelper
import com.ralvevex.app13401.util.getDefaultDate
import com.ralvevex.app13401.util.msToHours
import com.ralvevex.app13401.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.isVisible
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.extension.android.showInfoToast
import com.ralvevex.app13401.util.extension.android.showSuccessToast
import com.ralvevex.app13401.util.toast.showErrorToast

import timber.log.Timber

abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {

    companion object {
        val TAG: String = BaseMyAppointmentInfoFragment::class.java.simpleName

        /**
         * Key for the appointment id: getArgumentsBundle writes it and onViewCreated reads it.
         */
        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"
        /**
         * Index of the flipper child that holds the loaded details; both the success and the error
         * callback switch to it, so an error also leaves the initial child.
         */
        private const val CONTENT_CHILD = 1

        /**
         * The returned bundle is meant to become the fragment's arguments; onViewCreated reads
         * them with !!, so a fragment created without arguments throws there.
         */
        fun getArgumentsBundle(appointmentId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APPOINTMENT_ID_EXTRA, appointmentId)
            return bundle
        }
    }


    /**
     * Taken from the host in onAttach by a plain cast, so a host that does not implement
     * MenuController throws ClassCastException.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: BaseMyAppointmentInfoContract.Presenter
    private lateinit var calendarHelper: CalendarHelper
    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    private val appointmentIdTv: TextView by view(R.id.appointment_id)
    private val appointmentDateTv: TextView by view(R.id.appointment_date)
    private val depositAmountTv: TextView by view(R.id.deposit_amount)
    private val discountAmountTv: TextView by view(R.id.discount_amount)
    private val declineBookingBtn: Button by view(R.id.decline_booking_button)
    protected val toolbar: Toolbar by view(R.id.toolbar_white)
    private val serviceRv: RecyclerView by view(R.id.service_recycler)
    private val staffRv: RecyclerView by view(R.id.staff_recycler)
    /**
     * Assigned only in initContent; the decline button listener and the decline dialog read it, so
     * they rely on the appointment having been received first.
     */
    protected lateinit var appointment: AppointmentModel


    /**
     * Inflated by onCreateView without attaching to the container.
     */
    abstract val layoutId: Int
    protected abstract val drawableDividerId: Int
    /**
     * These getters are read in initContent only after appointment is assigned, so a subclass may
     * compute them from appointment.
     */
    protected abstract val depositAmountText: String?
    protected abstract val discountAmountText: String?
    protected abstract fun initToolbar()


    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter = presenter

    override fun isDrawerEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutId, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Bundle.getInt yields 0 when the key is absent.
        val appointmentId = arguments!!.getInt(APPOINTMENT_ID_EXTRA)

        // The presenter is created last so that the adapters and the button already exist when any
        // answer arrives; setToolbarTitle runs after initToolbar, so its title replaces any title
        // the subclass sets.
        calendarHelper = CalendarHelper(this)
        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()
        presenter = BaseMyAppointmentInfoPresenter(this, menuController)
        presenter.requestAppointmentInfo(appointmentId)
    }

    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    /**
     * Both lists use a vertical layout and the same subclass-supplied divider drawable.
     */
    private fun initRecyclers() {
        serviceRv.layoutManager = LinearLayoutManager(serviceRv.context)
        val serviceDrawable = ContextCompat.getDrawable(serviceRv.context, drawableDividerId)
        serviceRv.addItemDecoration(LineDividerItemDecorator(serviceDrawable))
        recyclerAdapterService = MyBookingServiceAdapter(menuController)
        serviceRv.adapter = recyclerAdapterService

        staffRv.layoutManager = LinearLayoutManager(staffRv.context)
        val staffDrawable = ContextCompat.getDrawable(staffRv.context, drawableDividerId)
        staffRv.addItemDecoration(LineDividerItemDecorator(staffDrawable))
        recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
        staffRv.adapter = recyclerAdapterStaff
    }

    private fun initDeclineButton() {
        // The button is styled through the shared main template before its listener is attached.
        menuController.mainTemplate.initButton(declineBookingBtn, menuController)
        declineBookingBtn.setOnClickListener {
            // isAbleToCancel chooses between the confirmation dialog and a toast that explains the
            // cancellation time limit.
            if (appointment.isAbleToCancel()) {
                showWouldLikeToDeclineDialog()
            } else {
                showCantDeclineToast()
            }
        }
    }

    /**
     * Subclasses that override this should call it, because it stores the appointment that the
     * decline path depends on.
     */
    protected open fun initContent(response: AppointmentModel) {
        appointment = response
        appointmentIdTv.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.bookingId.toString())
        appointmentDateTv.text = getString(R.string.ORDER_DATE_WITH_TEXT, getDefaultDate(response.bookingDate))
        initRecyclerServices(response.appointmentServices)
        initRecyclerStaff(response.appointmentStaffs)

        depositAmountTv.text = depositAmountText
        discountAmountTv.text = discountAmountText
        // The decline button is shown only for BOOKED appointments and hidden for every other
        // status.
        declineBookingBtn.visibleIf(response.status == AppointmentStatus.BOOKED)
    }

    private fun initRecyclerServices(appointmentServices : List<AppointmentService>) {
        recyclerAdapterService.setModelList(appointmentServices)
    }

    /**
     * A null or empty staff list hides the staff list; otherwise the adapter receives the staff
     * entries.
     */
    private fun initRecyclerStaff(appointmentStaffs : List<AppointmentStaff>?) {
        val realAppointmentStaffs = appointmentStaffs
        if (realAppointmentStaffs != null && realAppointmentStaffs.isNotEmpty()) {
            staffRv.isVisible
            recyclerAdapterStaff.setModelList(realAppointmentStaffs)
        } else {
            staffRv.gone()
        }
    }

    /**
     * Switching the flipper first keeps the screen from staying on its initial child after a
     * failed request.
     */
    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * The block runs after CalendarHelper has handled permission and deletion; it marks the stored
     * appointment, not the parameter, as cancelled and then leaves the screen.
     */
    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            this.appointment.setStatusCancelled()
            activity!!.onBackPressed()
        }
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        // The positive button passes the stored appointment to the presenter, and the result comes
        // back through onAppointmentDeclined.
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { dialog -> dialog.dismiss() }
                .setPositiveButton(R.string.DECLINE) { dialog ->
                    dialog.dismiss()
                    presenter.requestDeclineBooking(appointment)
                }
                .show()
    }

    private fun showCantDeclineToast() {
        // The cancellation window is stored in milliseconds in the app settings and is converted
        // by msToHours for the message.
        val bookingCancellationHours: Long = msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs)
        val locMsg: String = getString(R.string.CANT_DECLINE_BEFORE_TIME, bookingCancellationHours)
        showInfoToast(locMsg)
    }

    /**
     * The permission result is forwarded so that CalendarHelper can continue the calendar deletion
     * started in onAppointmentDeclined once the user answers the prompt.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}
