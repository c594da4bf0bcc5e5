/*
 * Calendar row variant that draws its line view with the menu's brand gradient.
 */
package com.ralvevex.app13401.recycler.holder.event.calendar

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.util.extension.android.colorizeGradientView

class SubstanceEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController) :
        BaseEventCalendarItemViewHolder(itemView) {
    private val line: View = itemView.findViewById(R.id.line)

    override fun bind(event: Event) {
        super.bind(event)
        // Applied on every bind, running top to bottom, after the base class has filled the name
        // and location.
        line.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.TOP_BOTTOM)
    }
}
