/*
 * Image holder variant that runs the shared binding and then tints the container around the image
 * with the template's colour for other members' messages.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleImageMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    /**
     * The field is non-null, so the layout given to this holder must contain
     * container_image_message.
     */
    private val containerImageMessage: View = root.findViewById(R.id.container_image_message)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        containerImageMessage.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
