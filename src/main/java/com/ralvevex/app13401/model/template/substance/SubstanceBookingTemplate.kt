/*
 * Supplies the Substance-styled parts of the booking flow to the AbstractBookingTemplate contract.
 * The fragment factories pass their arguments unchanged to each fragment's newInstance. In turn
 * they take a category id and name, then a service id with a description and additional service
 * ids, then a calendar item and a staff id. The view-holder factories inflate a Substance row
 * layout from the given parent and wrap it together with the shared MenuController. The class
 * holds no state, so calls may come in any order and any number of times.
 */
package com.ralvevex.app13401.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app13401.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app13401.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app13401.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13401.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app13401.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app13401.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class SubstanceBookingTemplate: AbstractBookingTemplate() {

    /**
     * Returns only a layout resource id and leaves inflation to the caller, whereas the
     * view-holder factories below inflate their own layouts.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_substance

    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * The description is nullable and is forwarded as is, along with the list of additional
     * service ids.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String,
                                        description: String?, additionalServiceIds: List<Int>) : SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int) : SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    override fun getAdditionalServiceViewHolder(parent: ViewGroup,
                                                menuController: MenuController): SubstanceAdditionalServiceViewHolder {
        // Each call inflates a fresh view, so no two holders share a row view.
        val view = parent.inflate(R.layout.item_booking_additional_service_substance)
        return SubstanceAdditionalServiceViewHolder(view, menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): SubstancePaymentTypeViewHolder {
        val view = parent.inflate(R.layout.item_payment_type_substance)
        return SubstancePaymentTypeViewHolder(view, menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceBookingConfirmServiceViewHolder {
        val view = parent.inflate(R.layout.item_booking_confirm_service_substance)
        return SubstanceBookingConfirmServiceViewHolder(view, menuController)
    }
}
