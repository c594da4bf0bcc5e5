/*
 * Applies the Substance theme to the outgoing image row: after the base bind it loads the sender's
 * avatar into the user logo and leaves the base listeners unchanged.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleImageMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
        BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)

        // Loaded on each bind from the owner's image name with the user placeholder, so a reused
        // row shows the current sender rather than the previous one.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
                R.drawable.placeholder_user_image)
    }

}
