package com.ralvevex.app13401.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.settings.appstyle.TimeFormat
import com.ralvevex.app13401.util.extension.android.visibleIf

/**
 * Time-slot holder that extends the base bind: it also hides a "book" label on the selected row
 * and switches the selector icon between a selected and an unselected drawable.
 */
class VioletBookingTimeViewHolder(root: View, timeFormat: TimeFormat) :
    BaseBookingTimeViewHolder(root, timeFormat) {

    /**
     * The dividers are public and bind never touches them, so any change to their visibility has
     * to come from code outside this holder.
     */
    val dividerTop: View = root.findViewById(R.id.dividerTop)
    val dividerBottom: View = root.findViewById(R.id.dividerBottom)
    private val selectorView: ImageView = root.findViewById(R.id.selector_view)
    private val bookLabel: TextView = root.findViewById(R.id.label_book)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        super.bind(baseCalendarItem, isSelected)
        // The label shows only on unselected rows, the reverse of the overlay that the base bind
        // shows on selection.
        bookLabel.visibleIf(!isSelected)
        selectorView.setImageResource(
            if (isSelected) R.drawable.ic_payment_method_selected_violet
            else R.drawable.ic_payment_method_unselected_violet
        )
    }
}
