/*
 * Binds an audio chat message sent by another member into a recycled list row, with the avatar, a
 * tinted bubble, the audio player and the time. Each holder builds one player in its constructor
 * and keeps it. Every bind stops that player, restyles the row, points the player at the message's
 * first attachment and sets the click handlers again. Subclasses call super.bind first and then
 * apply their own player colours or animation.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.MemberType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13401.util.setupMessageBackground
import com.ralvevex.app13401.util.audioUrl
import com.ralvevex.app13401.util.getDefaultTime
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseSomebodySingleAudioMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    init {
        // The player is created once per holder from the host activity. Later binds only change
        // its source and never create a new player.
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity))
    }

    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // Halts any playback left over from the message this recycled holder showed before, so it
        // happens before the new source is loaded.
        audioView.stop()

        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        // Runs after setupMessageBackground, so the template colour tints the drawable that call
        // left on the container.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        val attachment = if (model.attachmentModel == null) this else null

        val file = model.getFirstAttachment()
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // The message must have a first attachment with a file name. Otherwise the non-null
        // assertion throws before the date and listeners are set.
        audioView.setPlayingFileSource(audioUrl(file?.fileName!!))

        messageDate.text = getDefaultTime(model.createdOn)

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // The listener is replaced on every bind. It reads the owner of the message bound at that
        // time, and only CLIENT owners open a profile.
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
