/*
 * Binds one section button that opens a link. bind styles the button through the main template,
 * sets its label from the item name, and installs a click listener. The listener passes the item's
 * url to openUrl with the button's context.
 */
package com.ralvevex.app13401.recycler.holder.page

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.addon.ButtonsItem
import com.ralvevex.app13401.util.openUrl

class ItemButtonLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val button: Button = itemView.findViewById(R.id.section_link_btn)

    fun bind(buttonsItem: ButtonsItem) = button.apply {
        menuController.mainTemplate.initButton(this,
                menuController)
        text = buttonsItem.name
        setOnClickListener { openUrl(context, buttonsItem.url) }
    }
}
