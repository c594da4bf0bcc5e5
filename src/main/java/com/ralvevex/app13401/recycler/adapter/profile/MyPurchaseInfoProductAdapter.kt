/*
 * Copies the given lines into its own list on setModelList and redraws every row. Later changes to
 * the caller's list do not show until setModelList is called again.
 */
package com.ralvevex.app13401.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.PurchaseAppProduct
import com.ralvevex.app13401.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

/**
 * The product lines of one past purchase, in the holder of the current template.
 */
class MyPurchaseInfoProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {

    private val products = mutableListOf<PurchaseAppProduct>()

    /**
     * The template builds the whole holder, not just its layout, so each template can return its
     * own subclass of BaseMyPurchaseInfoProductViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseInfoProductViewHolder =
            menuController.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) {
        holder.bindModel(products[position])
    }

    override fun getItemCount() = products.size

    fun setModelList(modelList: List<PurchaseAppProduct>) {
        products.clear()
        products.addAll(modelList)
        notifyDataSetChanged()
    }
}
