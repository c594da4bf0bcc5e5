/*
 * Blueberry-styled variant of the appointment-info screen that supplies its own layout, divider
 * drawable and toolbar setup, and formats the deposit, discount and total lines with its own
 * string resources. The two amount texts read the appointment held by the base fragment.
 * initContent runs the shared binding first and then fills the single total line.
 */
package com.ralvevex.app13401.fragment.history.myappointmentinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val statusBar: View by view(R.id.status_bar_view)
    private val appointmentTotalInfo: TextView by view(R.id.appointment_total_info)

    override val layoutId get() = R.layout.fragment_my_appointment_info_blueberry

    /**
     * The formatted deposit is wrapped in a labelled string resource rather than shown as a bare
     * price.
     */
    override val depositAmountText: String get() = getString(R.string.SHIPPING_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))

    override val discountAmountText: String get() = getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))

    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

    override fun initContent(response: AppointmentModel) {
        super.initContent(response)
        // Duration and formatted price share one string here, unlike the Substance variant, which
        // uses two views.
        appointmentTotalInfo.text = getString(R.string.TOTAL_APPOINTMENT_INFO_BLUEBERRY,
                response.duration,
                formatPrice(response.currency, response.price))
    }

    override val drawableDividerId get() = R.drawable.recycler_profile_line_divider_blueberry

    companion object {
        fun newInstance(appointmentId: Int) = BlueberryMyAppointmentInfoFragment().apply {
            arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
        }
    }
}
