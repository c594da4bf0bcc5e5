/*
 * Base holder for one payment-option row, shared by the themed subclasses in this package. It
 * looks up the button once and writes the provider name into it on each bind. It then hands the
 * selected or unselected look to the subclass through exactly one of the two hooks.
 */
package com.ralvevex.app13401.recycler.holder.payment

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(itemView: View,
                                         protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val paymentTypeBtn: Button = itemView.findViewById(R.id.payment_type_btn)

    /**
     * Because holders are recycled, each hook must undo whatever the other one set.
     */
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.name
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }

    abstract fun selectItem()
    abstract fun unSelectItem()
}
