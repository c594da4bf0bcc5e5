/*
 * Shows the selection state only through the left icon, leaving background and text as they are.
 */
package com.ralvevex.app13401.recycler.holder.payment

import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController

class VioletPaymentTypeViewHolder(itemView: View, menuController: MenuController) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        // Both hooks set only the start slot and clear the rest.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
