/*
 * Drawer row variant on white with brand-colored text, which adds an icon after the shared
 * binding.
 */
package com.ralvevex.app13401.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.DrawerItem

class SubstanceDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {
    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    override fun getBackgroundColor(): Int {
        return Color.WHITE
    }

    override fun getTextColor(): Int {
        return brandColor
    }

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // iconId must be non-null for this row type; the !! throws otherwise.
        iconView.setImageResource(drawerItem.iconId!!)
    }
}
