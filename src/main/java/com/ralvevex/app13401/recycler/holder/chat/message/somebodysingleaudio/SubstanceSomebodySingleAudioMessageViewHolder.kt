/*
 * Audio holder variant that keeps the shared binding unchanged and only swaps in its own voice
 * animation afterwards.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.view.audioplayer.AudioView

class SubstanceSomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        // Applied again on every bind rather than once in the constructor. Because it runs after
        // super.bind, it replaces any animation set earlier.
        audioView.setLottieAnimation(R.raw.chat_voice_white_substance)
    }
}
