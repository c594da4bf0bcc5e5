/*
 * Payment-type list for the shop. Holders are built by the shop template on the MenuController;
 * item data, single selection and the type-id callback all come from BasePaymentTypeAdapter.
 */
package com.ralvevex.app13401.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(menuController: MenuController,
                             onPaymentTypeClickListener: (paymentTypeId: Int) -> Unit) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {
    /**
     * The template gets a LayoutInflater from the parent's context plus the parent itself. The
     * view-type argument, named position here, is unused.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.shopTemplate
                .createPaymentTypeViewHolder(LayoutInflater.from(viewGroup.context), viewGroup, menuController)
    }
}
