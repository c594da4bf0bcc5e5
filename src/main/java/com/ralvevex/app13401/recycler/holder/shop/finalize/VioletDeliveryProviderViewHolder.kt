/*
 * This violet variant of the delivery row makes the selection hooks swap the left compound
 * drawable of the name view between a selected and an unselected icon. The zeros clear the top,
 * right and bottom drawables.
 */
package com.ralvevex.app13401.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app13401.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {

    override fun unSelectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }

    override fun selectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }
}
