/*
 * Fills the shared part of a purchase history row: the order date in dotted form and a status
 * label. The label text comes from a fixed code mapping, its color from each subclass, and
 * subclasses fill the id and price views after calling bind.
 */
package com.ralvevex.app13401.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13401.util.getDotDate

abstract class BaseMyPurchaseListViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val purchaseDateView: TextView = root.findViewById(R.id.purchase_date)
    protected var purchaseIdTv: TextView = root.findViewById(R.id.purchase_id)
    protected var priceView: TextView = root.findViewById(R.id.purchase_total_price)

    private val statusView: TextView
    /**
     * These colors are read only in bind, after construction, so subclass initializers have
     * already run when they are used.
     */
    protected abstract val statusNewColor: Int
    protected abstract val statusInProgressColor: Int
    protected abstract val statusDeliveredColor: Int
    protected abstract val statusReturnedColor: Int

    init {
        statusView = root.findViewById(R.id.purchase_status)
    }

    open fun bind(model: PurchaseModel) {
        purchaseDateView.text = getDotDate(model.orderedDate)

        // Codes 0 to 3 map to new, in progress, delivered and returned; any other code leaves the
        // label's previous text and color, which on a recycled holder belong to an earlier row.
        when (model.status) {
            0 -> {
                statusView.setTextColor(statusNewColor)
                statusView.setText(R.string.NEW)
            }
            1 -> {
                statusView.setTextColor(statusInProgressColor)
                statusView.setText(R.string.IN_PROGRESS)
            }
            2 -> {
                statusView.setTextColor(statusDeliveredColor)
                statusView.setText(R.string.DELIVERED)
            }
            3 -> {
                statusView.setTextColor(statusReturnedColor)
                statusView.setText(R.string.RETURNED)
            }
        }
    }
}
