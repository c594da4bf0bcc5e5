/*
 * Shows wish-list entries in a RecyclerView, binding each one to a holder built by
 * menuController.mainTemplate. updateWishList either replaces the list or extends it page by page.
 * deleteProductFromWishList removes a single entry and notifies only that row.
 */
package com.ralvevex.app13401.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.WishModel
import com.ralvevex.app13401.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = mutableListOf<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) {
        holder.bind(wishes[position])
    }

    override fun getItemCount() = wishes.size

    fun deleteProductFromWishList(wishModel: WishModel) {
        // indexOf matches by WishModel equality, so whether removal works depends on how that type
        // defines equals; the first equal entry is removed, and a missing one is ignored.
        val wishModelIndex = wishes.indexOf(wishModel)
        if (wishModelIndex != -1) {
            wishes.removeAt(wishModelIndex)
            notifyItemRemoved(wishModelIndex)
        }
    }

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        if (!isPagination) {
            wishes.clear()
            wishes.addAll(modelList)
            notifyDataSetChanged()
        } else {
            wishes.addAll(modelList)
            // The inserted range starts at the previous size: 10 rows plus 4 new ones reports
            // positions 10 through 13.
            notifyItemRangeInserted(wishes.size - modelList.size, modelList.size)
        }
    }
}
