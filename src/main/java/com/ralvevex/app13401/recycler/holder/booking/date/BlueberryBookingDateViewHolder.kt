/*
 * Date cell that shows the day-of-month number and colours both texts. The first adapter position
 * or a selected date takes the menu's brand colour, and every other cell takes a fixed blue-grey.
 */
package com.ralvevex.app13401.recycler.holder.booking.date

import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import org.joda.time.LocalDateTime

class BlueberryBookingDateViewHolder(
        private val root: View,
        private val menuController: MenuController)
    : BaseBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dateView.text = date.dayOfMonth.toString()

        // Position 0 gets the brand colour even when it is not selected.
        if (adapterPosition != 0 && !isSelected) {
            colorifyViews(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        } else {
            colorifyViews(menuController.brandColor)
        }
    }

    private fun colorifyViews(color: Int) {
        dayOfWeekView.setTextColor(color)
        dateView.setTextColor(color)
    }

}
