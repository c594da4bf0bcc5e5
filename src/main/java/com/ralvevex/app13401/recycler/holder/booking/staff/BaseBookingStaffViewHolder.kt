/*
 * Base holder for booking staff rows: it finds the selection marker view and shows it only when
 * bind gets true, so each staff row subclass shows selection the same way.
 */
package com.ralvevex.app13401.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(isSelected: Boolean) {
        selectedView.visibleIf(isSelected)
    }
}
