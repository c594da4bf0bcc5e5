/*
 * Purchase row variant that shows the bare id and formatted price without surrounding strings, and
 * colors every status alike.
 */
package com.ralvevex.app13401.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13401.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    override val statusNewColor: Int = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)
    /**
     * All four status colors equal the one black-text color, so only the label text tells the
     * statuses apart.
     */
    override val statusInProgressColor: Int = statusNewColor
    override val statusDeliveredColor: Int = statusNewColor
    override val statusReturnedColor: Int = statusNewColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)

        purchaseIdTv.text = model.id.toString()
        priceView.text = formatPrice(model.currency, model.price)
    }
}
