/*
 * Shared base for the current user's single-file message rows. bind applies the own-message
 * background, shows the first attachment's display name, hands status display to
 * ChatMessageStatusHelper with the brand color, then calls the overridable setListeners.
 * Subclasses call super.bind first and add their own styling after it. Tapping the bubble
 * downloads the file, and tapping retry sends the message back through the adapter callback.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.myfile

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
import com.ralvevex.app13401.util.downloadUrl
import com.ralvevex.app13401.util.fileUrl
import com.ralvevex.app13401.util.setupMessageBackground

/**
 * Views are looked up once at construction and kept protected so subclasses can restyle them.
 */
abstract class BaseMySingleFileMessageViewHolder(root: View,
                                                 protected val menuController: MenuController,
                                                 protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, isMineMsg = true)
        val attachment = model.getFirstAttachment()
        // With no attachment, the text is set to null and the file name view shows nothing.
        fileNameTv.text = attachment?.displayName
        // initStatus receives both the date view and the retry button, so it decides which of them
        // a given message shows.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            val attachment = model.getFirstAttachment()
            // The attachment is looked up again when the click happens rather than when the view
            // is bound. If the message has no attachment or no file name at that point, the
            // click does nothing.
            val fileName = attachment?.fileName ?: return@setOnClickListener
            // The URL is built from fileName, while displayName is passed to downloadUrl
            // separately.
            downloadUrl(menuController, attachment?.displayName, fileUrl(fileName))
        }
        // The retry callback gets the model from the most recent setListeners call.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
