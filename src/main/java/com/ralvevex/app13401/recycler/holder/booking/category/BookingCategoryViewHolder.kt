/*
 * Binds a booking category card. The title is always set, and either the category image is
 * downloaded through the menu controller's image downloader or a placeholder is shown when the
 * image string is null or empty.
 */
package com.ralvevex.app13401.recycler.holder.booking.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.BookingCategory
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

class BookingCategoryViewHolder(
        root: View,
        private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val titleView: TextView by view(R.id.booking_category_title)
    private val imageView: ImageView by view(R.id.booking_category_image)
    private val placeholderView: ImageView by view(R.id.placeholder)

    fun bind(bookingCategory: BookingCategory) {
        titleView.text = bookingCategory.title
        // Null and "" both count as missing, so either shows the placeholder and starts no
        // download.
        val imageExists = !bookingCategory.image.isNullOrEmpty()

        // Both visibilities are set on each bind, so exactly one of the placeholder and the image
        // is visible, even in a recycled holder.
        placeholderView.visibleIf(!imageExists)
        imageView.visibleIf(imageExists)

        // Without an image, the image view may still hold an earlier picture, but it stays hidden.
        if (imageExists) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingCategory.image)
        }
    }
}
