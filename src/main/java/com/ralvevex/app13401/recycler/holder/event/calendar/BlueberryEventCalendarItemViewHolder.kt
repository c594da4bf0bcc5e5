/*
 * Calendar row variant that marks the first row as selected and, on each bind, tints its default
 * shape with the menu's brand color.
 */
package com.ralvevex.app13401.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.extension.android.visibleIf

class BlueberryEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController) :
        BaseEventCalendarItemViewHolder(itemView) {
    private val selectedShape: ImageView = itemView.findViewById(R.id.selected_shape)
    private val defaultShape: ImageView = itemView.findViewById(R.id.default_shape)

    override fun bind(event: Event) {
        super.bind(event)
        // Only the holder at adapter position 0 shows the selected shape; every other position
        // hides it, so recycled holders are reset too.
        selectedShape.visibleIf(adapterPosition == 0)
        defaultShape.colorizeBackgroundShape(menuController.brandColor)
    }
}
