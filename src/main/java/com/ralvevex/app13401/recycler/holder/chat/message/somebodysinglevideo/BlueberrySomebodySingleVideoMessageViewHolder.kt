/*
 * Blueberry variant of the holder for another member's single-video message, which applies the
 * image message background for the given background type before the shared binding runs.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.util.setupImageMsgBackground

class BlueberrySomebodySingleVideoMessageViewHolder(root: View, menuController: MenuController) :
    BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // This runs before super.bind, while the Substance variant tints only after binding.
        setupImageMsgBackground(menuController, imageMessage, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
