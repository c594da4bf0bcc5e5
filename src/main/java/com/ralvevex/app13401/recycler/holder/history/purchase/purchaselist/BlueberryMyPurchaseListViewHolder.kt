/*
 * Purchase row variant that gives each status its own color resource and wraps the id and total
 * price in format strings.
 */
package com.ralvevex.app13401.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13401.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * Each color is resolved once per holder from the view's context, not on each bind.
     */
    override val statusNewColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    override val statusInProgressColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    override val statusDeliveredColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    override val statusReturnedColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    override fun bind(model: PurchaseModel) {
        super.bind(model)

        // The id is passed as text into the ID format string; the price is formatted with its
        // currency first, then inserted into the total-price string.
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, model.id.toString())
        priceView.text = priceView.context.getString(
                R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY,
                formatPrice(model.currency, model.price))
    }
}
