/*
 * Fills one staff row of a booking with the staff photo, name and comment.
 */
package com.ralvevex.app13401.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View,
                               private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val staffImage: CircleImageView = root.findViewById(R.id.staff_image)
    private val staffUserName: TextView = root.findViewById(R.id.staff_user_name)
    private val staffComment: TextView = root.findViewById(R.id.staff_comment)

    fun bindModel(model: AppointmentStaff) {
        // The downloader comes from the menu controller, so all rows share the same instance.
        val imageDownloader = menuController.imageDownloader
        // The image name and a fixed placeholder drawable are passed along with the target view.
        imageDownloader.downloadArtyGeekImage(staffImage, model.imageName, R.drawable.image_placeholder)

        staffUserName.text = model.name
        // The text is assigned as given, so an empty comment leaves the view blank.
        staffComment.text = model.comment
    }
}
