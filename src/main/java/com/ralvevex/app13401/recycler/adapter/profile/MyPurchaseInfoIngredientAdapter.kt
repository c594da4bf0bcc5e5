/*
 * Shows components as PurchaseAppProduct items, copied into its own list on setModelList, and
 * redraws every row. Later changes to the caller's list do not show until setModelList is called
 * again.
 */
package com.ralvevex.app13401.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.PurchaseAppProduct
import com.ralvevex.app13401.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

/**
 * The components bought with one product line of a past purchase.
 */
class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    private val ingredients = mutableListOf<PurchaseAppProduct>()

    /**
     * The layout id is read from mainTemplate each time a holder is created, and the holder also
     * gets menuController.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyPurchaseInfoIngredientViewHolder(
            parent.inflate(menuController.mainTemplate.getPurchaseInfoProductIngredientLayoutId()), menuController)

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) {
        holder.bindModel(ingredients[position])
    }

    override fun getItemCount() = ingredients.size

    fun setModelList(modelList: List<PurchaseAppProduct>) {
        ingredients.clear()
        ingredients.addAll(modelList)
        notifyDataSetChanged()
    }
}
