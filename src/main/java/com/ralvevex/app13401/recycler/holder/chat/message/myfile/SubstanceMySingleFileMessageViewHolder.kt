/*
 * A variant of the own-file row that adds the owner's avatar: it runs the shared base binding,
 * then asks the image downloader to load the owner's image into the logo view.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleFileMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)

        // This runs after super.bind, so it comes after the status and listener setup done there.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
    }
}
