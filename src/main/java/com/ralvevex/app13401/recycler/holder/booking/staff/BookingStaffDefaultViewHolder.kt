/*
 * Binds one staff member into a row: the selection marker through the base class, then a photo or
 * a placeholder, then the name.
 */
package com.ralvevex.app13401.recycler.holder.booking.staff

import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.Staff
import com.ralvevex.app13401.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

import android.widget.TextView

class BookingStaffDefaultViewHolder(root: View, private val menuController: MenuController) :
    BaseBookingStaffViewHolder(root) {

    private val imageView: CircleImageView by view(R.id.image)
    private val nameView: TextView by view(R.id.name)

    /**
     * This overloads the base bind(isSelected) rather than overriding it, so callers must use this
     * two-argument form to fill the photo and name.
     */
    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)
        val image = staff.image
        // A null or empty image string uses the local user placeholder and starts no download; any
        // other value goes to the downloader with a different placeholder drawable.
        if (image == null || image.isEmpty()) {
            imageView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, image, R.drawable.image_placeholder)
        }
        nameView.text = staff.name
    }
}
