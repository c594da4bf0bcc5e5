/*
 * Fills one notification row with the actor's avatar, full name, action text and a relative time.
 * The views are found once at construction. Because a recycled row keeps its old content, bind
 * sets every view again on each call.
 */
package com.ralvevex.app13401.recycler.holder.notification

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13401.model.account.mynotoficationmodel.fullName
import com.ralvevex.app13401.util.getRelativeTime

import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    private val userAvatarView: CircleImageView = root.findViewById(R.id.profile_user_avatar)
    private val userFullNameView: TextView = root.findViewById(R.id.profile_user_full_name)
    private val actionDescriptionView: TextView = root.findViewById(R.id.profile_action_description)
    private val actionTimeView: TextView = root.findViewById(R.id.profile_action_time)


    fun bind(model: MyNotificationModel) {
        val userAvatar = model.userAvatarName
        // A null or empty avatar name shows the user placeholder drawable directly, with no call
        // to the downloader. Any other name is passed to the downloader together with a different
        // drawable, image_placeholder.
        if(userAvatar.isNullOrEmpty()) {
            userAvatarView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            menuController.imageDownloader
                    .downloadArtyGeekImage(userAvatarView,
                            userAvatar,
                            R.drawable.image_placeholder)
        }
        userFullNameView.text = model.fullName()

        actionDescriptionView.text = model.action

        // The stored action time is turned into display text by getRelativeTime. That text
        // replaces the time left from a previous bind.
        actionTimeView.text = getRelativeTime(model.actionTime)
    }
}
