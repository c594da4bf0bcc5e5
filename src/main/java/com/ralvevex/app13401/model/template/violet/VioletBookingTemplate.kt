/*
 * Supplies the violet screens and list rows of the booking flow by overriding the factory hooks of
 * AbstractBookingTemplate. Each fragment factory passes the arguments it receives, such as
 * category id and name, service id, description and additional service ids, straight on to that
 * fragment's newInstance. Each holder factory inflates a violet layout inside the given parent and
 * hands that view, with the MenuController, to the holder's constructor.
 */
package com.ralvevex.app13401.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app13401.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app13401.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app13401.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13401.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app13401.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app13401.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): VioletBookingCategoryFragment {
        return VioletBookingCategoryFragment.newInstance()
    }

    /**
     * The category id and name reach the services fragment unchanged and are not checked here.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
        return VioletBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * The nullable description is forwarded as is. The additional service id list is passed
     * without copying or reordering, so an empty list reaches the calendar fragment empty.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
        return VioletBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    /**
     * The CalendarItem and staff id are forwarded without checks, so any range rules for the staff
     * id sit in the confirm fragment.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
        return VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Only a layout resource id is returned here, unlike the three holder factories below, so the
     * caller creates the category row's view.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_violet

    /**
     * Each call inflates a new view from the parent. No view is reused, so recycling depends on
     * the adapter calling this only when it needs a new holder.
     */
    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletBookingConfirmServiceViewHolder {
        return VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)
    }

    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletAdditionalServiceViewHolder {
        return VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)
    }
}
