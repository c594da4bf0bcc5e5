/*
 * Lists purchases in a RecyclerView and opens a purchase's details when its row is tapped. Rows
 * come from updatePurchases, which either replaces the list or appends a page, and deletePurchase
 * removes one row by purchase id. Holders are built by menuController.mainTemplate, and navigation
 * goes through menuController.navigationController.
 */
package com.ralvevex.app13401.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13401.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

class MyPurchaseListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases = mutableListOf<PurchaseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder {
        return menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        // The listener is set again on every bind because holders are reused; it captures this
        // row's model, so a recycled holder opens the right purchase.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goPurchaseInfo(purchaseModel.id)
        }
    }

    override fun getItemCount() = purchases.size

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) {
            purchases.clear()
            purchases.addAll(modelList)
            notifyDataSetChanged()
        } else {
            purchases.addAll(modelList)
            // The start index is the old size: 15 rows plus 5 new ones gives size 20, so the
            // insertion is reported at 15 for 5 items.
            notifyItemRangeInserted(purchases.size - modelList.size, modelList.size)
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // The lookup is by id rather than position, so it stays correct after pages are appended;
        // only the first match is removed, and an unknown id changes nothing.
        val deletePurchaseIndex = purchases.indexOfFirst { it.id == purchaseId }
        if (deletePurchaseIndex != -1) {
            purchases.removeAt(deletePurchaseIndex)
            notifyItemRemoved(deletePurchaseIndex)
        }
    }
}
