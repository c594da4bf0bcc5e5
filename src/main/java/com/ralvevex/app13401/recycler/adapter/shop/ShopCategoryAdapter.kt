/*
 * Shows shop categories using holders made by the menu controller's shop template. The
 * isInternalCategory flag fixed at construction is passed to the template for every holder it
 * creates. addAll replaces the whole contents and then redraws all rows.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter internal constructor(
        private val menuController: MenuController,
        private val isInternalCategory: Boolean
) : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list: ArrayList<ShopCategoryModel> = ArrayList()

    /**
     * Checks the stored categories, so it returns true until the first addAll with a non-empty
     * list.
     */
    fun isEmpty(): Boolean = list.isEmpty()

    fun addAll(categories: List<ShopCategoryModel>) {
        list.clear()
        list.addAll(categories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        val shopTemplate = menuController.shopTemplate
        val layoutInflater = LayoutInflater.from(parent.context)
        return shopTemplate.getShopCategoriesViewHolder(layoutInflater, parent, menuController, isInternalCategory)
    }

    override fun onBindViewHolder(viewHolder: BaseShopCategoryViewHolder, position: Int) {
        viewHolder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size
}
