/*
 * Displays a list of product description entries, one row each, and binds each row from the entry
 * at its position. updateList replaces the whole list and then redraws every row. The row layout
 * is chosen by the shop template held by the MenuController.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class AboutProductRecyclerAdapter(
        private val menuController: MenuController) : RecyclerView.Adapter<AboutProductViewHolder>() {

    private val aboutProductList = ArrayList<Description>()

    fun updateList(aboutProductModels: List<Description>) {
        aboutProductList.clear()
        aboutProductList.addAll(aboutProductModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AboutProductViewHolder {
        // The layout id is read from the shop template when each holder is created, so rows follow
        // whichever template the menu controller holds at that moment.
        return AboutProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getAboutProductItemLayoutId()))
    }

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, i: Int) {
        aboutProductViewHolder.bind(aboutProductList[i])
    }

    override fun getItemCount(): Int {
        return aboutProductList.size
    }

}
