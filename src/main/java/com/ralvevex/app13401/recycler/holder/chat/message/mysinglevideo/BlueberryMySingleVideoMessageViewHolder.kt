/*
 * Binds the same video message as the base holder inside a swipe layout, with swiping turned off.
 * Its bind() runs the base bind first, then sets the image background from the background type.
 * Its listeners add a remove button on top of the base click and retry handlers.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)

    : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // Swipe is switched off again on every bind, so the value does not depend on what a
        // recycled holder had before.
        swipeLayout.isSwipeEnabled = false
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        removeBtn.setOnClickListener {
            // adapterPosition is read when the click happens, not when bind runs. It can be
            // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
