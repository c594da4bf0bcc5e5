/*
 * Substance variant that, after the shared binding, tints the preview placeholder's background
 * with the template's color for other members' messages in the chat room.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(
    root: View,
    menuController: MenuController
) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The color is applied again on every bind, so a recycled holder takes the template's
        // color at bind time.
        videoContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
