/*
 * Text-message row that sits in a swipe layout with an edit button. bind adds tinting of the text
 * background in the brand color after the base binding. initListeners adds the edit action next to
 * the base retry listener.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mymessage

import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyMessageViewHolder(root: View,
                                   menuController: MenuController,
                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.my_message_swipe_layout)
    private val editMessageBtn: View = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        // Runs after super.bind, so it tints the background that setupMessageBackground has just
        // set on messageTv.
        colorizeDrawable(messageTv.background, menuController.brandColor)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)

        editMessageBtn.setOnClickListener {
            // The swipe layout is reset before the edit callback runs, and adapterPosition is read
            // at click time.
            swipeLayout.reset()
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }
}
