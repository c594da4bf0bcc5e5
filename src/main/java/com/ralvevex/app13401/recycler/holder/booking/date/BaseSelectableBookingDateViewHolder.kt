/*
 * Adds a selection marker to the base date cell. bind runs the base weekday step, then sets the
 * marker's visibility from isSelected, so subclasses only have to fill the date text.
 */
package com.ralvevex.app13401.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        selectedView.visibleIf(isSelected)
    }

}
