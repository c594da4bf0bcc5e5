/*
 * Substance variant of the purchased-product row: it runs the base binding, then compares price
 * with priceWithDiscount. When they differ, product_price_with_discount shows the toString text of
 * priceWithDiscount with strike-through; when they match, that view is hidden.
 */
package com.ralvevex.app13401.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.PurchaseAppProduct
import com.ralvevex.app13401.util.extension.android.visible

class SubstanceMyPurchaseInfoProductViewHolder
    (root: View, menuController: MenuController) : BaseMyPurchaseInfoProductViewHolder(root, menuController) {
    private val productPriceWithDiscount = root.findViewById<TextView>(R.id.product_price_with_discount)

    override fun initContent(model: PurchaseAppProduct) {
        initContentWithDiscount(model)
    }

    private fun initContentWithDiscount(model: PurchaseAppProduct) {
        super.initContent(model)
        // The comparison uses plain inequality, so any difference at all, even a tiny one, shows
        // the second price.
        if (model.price != model.priceWithDiscount) {
            // When prices match, the else branch hides this view and clears the strike-through, so a
            // recycled holder does not keep a previous product's discount styling.
            productPriceWithDiscount.visible()
            productPriceWithDiscount.text = model.priceWithDiscount.toString()
            productPriceWithDiscount.paintFlags = productPriceWithDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            productPriceWithDiscount.visibility = View.GONE
            // And-ing with the inverted flag clears only strike-through and leaves the other paint
            // flags as they were.
            productPriceWithDiscount.paintFlags = productPriceWithDiscount.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
}
