/*
 * Binds one recommended date chip. The date text comes from getDefaultDayMonth, the selection
 * marker is tinted with the menu's brand colour, and the text is white when selected and blue-grey
 * otherwise.
 */
package com.ralvevex.app13401.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.RecommendedDate
import com.ralvevex.app13401.util.getDefaultDayMonth
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

class BlueberryRecommendedDateViewHolder(private val root: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val date by view<TextView>(R.id.date)
    private val selectedView by view<ImageView>(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        selectedView.visibleIf(isSelected)
        date.text = recommendedDate.date.getDefaultDayMonth()
        // The tint is applied on every bind, whether or not the marker is shown, so a recycled
        // holder always carries the current brand colour.
        selectedView.colorizeBackgroundShape(menuController.brandColor)

        if (isSelected) {
            date.setTextColor(Color.WHITE)
        } else {
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }
}
