/*
 * Shows a current-user location message with the sender's avatar and a location icon tinted in the
 * brand color. It adds no listeners of its own, so taps are handled by the base holder's map and
 * retry handlers. bind runs the base binding first and then loads the owner's image.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.util.extension.android.colorizeDrawable

class SubstanceMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The request is made on every bind. It uses the owner's imageName and passes
        // placeholder_user_image to the downloader.
        menuController.imageDownloader
                      .downloadArtyGeekImage(userLogo,
                                             model.owner.imageName,
                                             R.drawable.placeholder_user_image)

        // Tints whatever drawable the icon holds at bind time, so the brand color is applied again
        // on every rebind.
        colorizeDrawable(locationIcon.drawable, menuController.brandColor)
    }
}
