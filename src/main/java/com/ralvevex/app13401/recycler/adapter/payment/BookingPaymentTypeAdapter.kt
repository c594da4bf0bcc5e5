/*
 * Payment-type list for bookings. Row holders come from the booking template on the
 * MenuController; data, selection and click handling are inherited from BasePaymentTypeAdapter.
 */
package com.ralvevex.app13401.recycler.adapter.payment

import android.view.ViewGroup

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(menuController: MenuController,
                                onPaymentTypeClickListener: (paymentTypeId: Int) -> Unit) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {
    /**
     * The second parameter is the view type, despite its name, and it is ignored, so every row
     * gets the same kind of holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)
    }
}
