/*
 * Binds another member's location message through the base holder, then recolours its bubble with
 * the template's colour for others' messages.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodylocation

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.util.extension.android.colorizeDrawable

class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // Runs after super.bind so the tint lands on the background that setupMessageBackground
        // has just set.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
