/*
 * Renders a single tappable link row by tinting the text and its leading drawable with the menu's
 * configured color, showing the item's name, and opening the item's url on click.
 */
package com.ralvevex.app13401.recycler.holder.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.addon.ButtonsItem
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.openUrl

class ItemTextLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val textLink: TextView = itemView.findViewById(R.id.section_link_tv)

    /**
     * Returns the configured link view, not the item root, so callers can work with the text view
     * directly.
     */
    fun bind(buttonsItem: ButtonsItem): TextView =
        with(itemView) {
            val userColor = menuController.menuConfigStorage.menuConfig.parsedColor()
            textLink.apply {
                colorizeDrawable(compoundDrawablesRelative[0], userColor)
                setTextColor(userColor)
                text = buttonsItem.name
                setOnClickListener { openUrl(context, buttonsItem.url) }
            }
        }
}
