/*
 * Declares what each style must provide for the booking screens: the category layout, the holders
 * for additional-service, confirmed-service and payment-type rows, and one fragment per step. The
 * fragment factories carry the selections forward: the category id and name go into the services
 * step, the service id and additional service ids into the calendar step, and a calendar item with
 * a staff id into confirmation.
 */
package com.ralvevex.app13401.model.template.abstracttemplate

import android.view.ViewGroup

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13401.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13401.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13401.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app13401.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app13401.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {

    abstract fun getBookingCategoryLayoutRes(): Int

    /**
     * Each row-holder factory receives the parent group to inflate into and the MenuController
     * alongside it.
     */
    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseAdditionalServiceViewHolder

    abstract fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseBookingConfirmServiceViewHolder

    abstract fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder

    abstract fun createCategoryFragment(): BaseBookingCategoryFragment

    abstract fun createServicesFragment(categoryId: Int, categoryName: String): BaseBookingServicesFragment

    abstract fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): BaseBookingCalendarFragment

    abstract fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BaseBookingConfirmFragment

}
