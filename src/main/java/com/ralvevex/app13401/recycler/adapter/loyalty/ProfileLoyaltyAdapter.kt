/*
 * Shows the account's loyalty entries in a RecyclerView. setLoyalties swaps in a whole new list.
 * Each row is inflated from item_my_loyalty into a ProfileLoyaltyViewHolder that shares this
 * adapter's MenuController. Binding passes the model at that position to the holder.
 */
package com.ralvevex.app13401.recycler.adapter.loyalty

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.MyLoyaltyModel
import com.ralvevex.app13401.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class ProfileLoyaltyAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {

    private val loyalties = arrayListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLoyaltyViewHolder {
        return ProfileLoyaltyViewHolder(parent.inflate(R.layout.item_my_loyalty), menuController)
    }

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) {
        holder.bind(loyalties[position])
    }

    override fun getItemCount(): Int {
        return loyalties.size
    }

    /**
     * The list is copied into the adapter's own ArrayList, so later changes to the caller's list
     * do not show until this is called again; an empty list clears every row.
     */
    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }

}
