/*
 * Substance-styled variant of the appointment-info screen, built like the other variant but
 * showing bare formatted amounts and splitting the total into separate duration and price views.
 * Toolbar setup passes both its own SubstanceToolbarLayout and the inherited toolbar. Instances
 * come from newInstance, which stores the appointment id in the arguments bundle the base fragment
 * builds.
 */
package com.ralvevex.app13401.fragment.history.myappointmentinfo

import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val appointmentTotalDuration: TextView by view(R.id.appointment_total_duration)
    private val appointmentTotalPrice: TextView by view(R.id.appointment_total_price)

    override val layoutId get() = R.layout.fragment_my_appointment_info_substance

    /**
     * No label text is added, so the deposit and discount appear only as the formatted currency
     * amount.
     */
    override val depositAmountText: String get() = formatPrice(appointment.currency, appointment.deposit)

    override val discountAmountText: String get() = formatPrice(appointment.currency, appointment.discount)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initContent(response: AppointmentModel) {
        // The base binding runs first, then both total fields are filled from the same response.
        super.initContent(response)
        appointmentTotalDuration.text = getString(R.string.TOTAL_APPOINTMENT_DURATION, response.duration)
        appointmentTotalPrice.text = formatPrice(response.currency, response.price)
    }

    override val drawableDividerId get() = R.drawable.recycler_profile_line_divider_substance

    companion object {
        fun newInstance(appointmentId: Int) = SubstanceMyAppointmentInfoFragment().apply {
            arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
        }
    }
}
