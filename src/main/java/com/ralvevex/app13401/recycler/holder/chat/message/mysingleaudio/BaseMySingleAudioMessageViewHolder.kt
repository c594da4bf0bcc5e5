/*
 * Binds an outgoing single-audio chat message row. bind attaches a player got from the menu
 * controller's activity to the audio view and stops any playback left over. It then styles the
 * bubble, points the audio view at the first server attachment, and fills in the date and delivery
 * status. Last it calls initListeners, which subclasses extend, so that the retry button reports
 * the bound message to the actions callback. Subclasses call super.bind first and then apply their
 * own theme on top.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13401.util.audioUrl
import com.ralvevex.app13401.util.setupMessageBackground
import com.ralvevex.app13401.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
        RecyclerView.ViewHolder(root) {

    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val audioView = root.findViewById<AudioView>(R.id.audio_view)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // The player is set and then stopped on every bind, so a holder that RecyclerView reuses
        // does not keep playing the audio of the row it showed before.
        val player = ExoAudioPlayer.from(menuController.activity)
        audioView.setPlayer(player)
        audioView.stop()

        setupMessageBackground(menuController, messageBackgroundType, messageView, true)

        val serverAttachment = model.getFirstAttachment()

        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // The source is null while the first server attachment has no file name (a message still
        // uploading), so a tap plays nothing rather than a recycled row's audio.
        audioView.setPlayingFileSource(audioUrl(serverAttachment?.fileName))

        // The status is set up before initListeners, and the retry lambda captures this exact
        // model, so listeners are installed again on every bind rather than once in the
        // constructor.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        initListeners(model)
    }

    /**
     * Open so that themed subclasses can add their own listeners; overrides call super to keep the
     * retry handler.
     */
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}
