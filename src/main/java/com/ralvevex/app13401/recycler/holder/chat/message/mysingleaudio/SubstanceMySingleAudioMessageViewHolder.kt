/*
 * Applies the Substance theme to the outgoing audio row. After the base bind it loads the sender's
 * avatar and recolours the duration text, the animation and the play button of the audio view. It
 * adds no listeners beyond the base ones.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
        BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)

        // The avatar is loaded from the message owner's image name on every bind, with the user
        // placeholder passed along, so a reused row does not keep the previous sender's picture.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
                R.drawable.placeholder_user_image)

        // These calls run after super.bind and override any audio-view styling this holder kept
        // from an earlier bind.
        audioView.setDurationViewTextColor(R.color.text_color_primary_substance)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_substance)
        audioView.setPlayButtonColor(menuController.brandColor)
    }

}
