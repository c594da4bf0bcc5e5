/*
 * Applies the Blueberry theme to the outgoing audio row. After the base bind it tints the bubble
 * with the brand colour, loads the white Blueberry voice animation and turns swiping off, and it
 * adds a remove-button handler to the base listeners.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.view.audioplayer.AudioView

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
        BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)

        // This runs after super.bind, so the tint is applied to whatever background the base setup
        // left on the message container.
        val layerDrawable = messageView.background
        layerDrawable.colorizeDrawable(menuController.brandColor)

        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)

        swipeLayout.setSwipeEnabled(false)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // adapterPosition is read when the button is clicked, not at bind time, so the callback
        // gets the row's current position even if items above it have moved since.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }

}
