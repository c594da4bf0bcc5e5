/*
 * Marks the chosen payment button with a green stroke and a right-hand check icon, and an unchosen
 * one with a text-colored stroke and no icons.
 */
package com.ralvevex.app13401.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke

class BlueberryPaymentTypeViewHolder(itemView: View, menuController: MenuController) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        paymentTypeBtn.colorizeBackgroundStroke(ContextCompat.getColor(paymentTypeBtn.context, R.color.blueberry_green))
        // Passing 0 for the other three slots clears them, so only the end drawable shows.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.colorizeBackgroundStroke(ContextCompat.getColor(paymentTypeBtn.context, R.color.blueberry_text_item_selected))
        // Clearing all four slots removes the check icon set in selectItem, so a recycled holder
        // shows no leftover check.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
