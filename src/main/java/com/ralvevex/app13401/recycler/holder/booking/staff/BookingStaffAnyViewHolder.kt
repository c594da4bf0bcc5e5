/*
 * Staff row holder for the "any staff" choice, with no per-staff data to bind.
 */
package com.ralvevex.app13401.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.extension.android.view

class BookingStaffAnyViewHolder(root: View, menuController: MenuController) :
    BaseBookingStaffViewHolder(root) {

    private val imageView: ImageView by view(R.id.image)

    init {
        // The brand color comes from the controller and not from the bound item, so the tint is
        // applied once at construction and the inherited bind only toggles selection.
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }

}
