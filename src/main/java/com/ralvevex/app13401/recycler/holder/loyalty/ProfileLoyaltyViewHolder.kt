/*
 * Shows one loyalty entry in a RecyclerView row. Its two text views are looked up once when the
 * holder is created, and bind copies the model's discount description and discount value into
 * them.
 */
package com.ralvevex.app13401.recycler.holder.loyalty

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.MyLoyaltyModel

class ProfileLoyaltyViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val loyaltyDescriptionView: TextView = root.findViewById(R.id.loyalty_description)
    private val loyaltyValueView: TextView = root.findViewById(R.id.loyalty_value)

    fun bind(model: MyLoyaltyModel) {
        loyaltyDescriptionView.text = model.discountDescription
        loyaltyValueView.text = model.discountValue
    }
}
