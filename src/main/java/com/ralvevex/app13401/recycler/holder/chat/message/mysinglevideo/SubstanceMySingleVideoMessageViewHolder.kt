/*
 * Extends the base video message holder with the sender's avatar. After the base bind, it asks the
 * image downloader to load the message owner's image into the user_logo view. A user placeholder
 * drawable is passed for that load.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mysinglevideo

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleVideoMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)

    : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // This runs on every bind, so a recycled holder's avatar is replaced by the current
        // owner's image.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo,
            model.owner.imageName, R.drawable.placeholder_user_image)
    }
}
