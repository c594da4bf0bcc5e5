/*
 * Styles the payment button from the brand gradient held by the menu controller when the row is
 * selected. When unselected, it falls back to a fixed border drawable and a fixed text color.
 */
package com.ralvevex.app13401.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.settings.brandgradient.colors
import com.ralvevex.app13401.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(itemView: View, menuController: MenuController) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        val brandGradient = menuController.brandGradient
        val resources = paymentTypeBtn.resources
        // The gradient is read on every call, so the button follows the controller's current
        // gradient.
        paymentTypeBtn.background = substanceButtonStrokeBg(resources, brandGradient)
        // Text takes the first entry of the gradient's colors() list.
        paymentTypeBtn.setTextColor(brandGradient.colors()[0])
    }

    override fun unSelectItem() {
        // Replaces the gradient background built in selectItem, which a recycled holder could
        // otherwise keep.
        paymentTypeBtn.setBackgroundResource(R.drawable.border_item_default_substance)
        paymentTypeBtn.setTextColor(ContextCompat.getColor(paymentTypeBtn.context, R.color.substance_text_item_selected))
    }
}
