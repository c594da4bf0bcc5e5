/*
 * Audio holder variant that runs the shared binding, then colours the player's duration text and
 * play button with the brand colour and loads its own voice animation.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.view.audioplayer.AudioView

class BlueberrySomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        // Applied on every bind after super.bind, so these values override whatever the shared
        // binding left on the reused view.
        audioView.setDurationViewTextColor(menuController.brandColor)
        audioView.setPlayButtonColor(menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_blueberry)
    }
}
