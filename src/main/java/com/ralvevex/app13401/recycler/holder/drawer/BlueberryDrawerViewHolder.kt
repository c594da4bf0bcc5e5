/*
 * Drawer row variant filled with the brand color, with white title and badge text.
 */
package com.ralvevex.app13401.recycler.holder.drawer

import android.graphics.Color
import android.view.View

class BlueberryDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {

    override fun getBackgroundColor(): Int {
        return brandColor
    }

    override fun getTextColor(): Int {
        return Color.WHITE
    }
}
