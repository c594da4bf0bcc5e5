/*
 * Supplies the Blueberry version of each booking step: a category fragment, a services fragment, a
 * calendar fragment and a confirmation fragment, each built by that fragment's own newInstance
 * factory. The parameters chain from step to step: services take a category id and name, the
 * calendar takes a service id, and confirmation takes a CalendarItem and a staff id. It also
 * inflates Blueberry row layouts for additional services, confirmed services and payment types,
 * and wraps each in a matching view holder that is handed the shared MenuController. Nothing is
 * stored, so every call returns a new fragment or holder.
 */
package com.ralvevex.app13401.model.template.blueberry

import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app13401.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app13401.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app13401.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13401.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app13401.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app13401.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): BlueberryBookingCategoryFragment =
            BlueberryBookingCategoryFragment.newInstance()

    override fun createServicesFragment(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment =
            BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)

    /**
     * The description may be null and is forwarded as is. additionalServiceIds is also passed
     * through unchanged, so an empty list reaches the fragment as empty.
     */
    override fun createCalendarFragment(
        serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>
    ): BlueberryBookingCalendarFragment =
            BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment =
            BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * Each holder factory inflates its row with the project's ViewGroup inflate extension and
     * gives the view straight to the holder. The menuController goes to the holder and is not kept
     * by the template.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryAdditionalServiceViewHolder =
            BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryBookingConfirmServiceViewHolder =
            BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)

    /**
     * This builds the same kind of holder as the two above, written in two steps: inflate the
     * payment row, then wrap it with the controller.
     */
    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryPaymentTypeViewHolder {
        val view = parent.inflate(R.layout.item_payment_type_blueberry)
        return BlueberryPaymentTypeViewHolder(view, menuController)
    }

    /**
     * This returns only a layout id, so the caller decides when and where category rows are
     * inflated.
     */
    @LayoutRes
    override fun getBookingCategoryLayoutRes(): Int = R.layout.item_booking_category_blueberry
}
