/*
 * Binds an outgoing single-image chat message row. bind shows the loading placeholder while the
 * image uploads. It displays the local attachment URI if the message has one, or otherwise
 * downloads the first server attachment, and then fills in the date and status and installs the
 * listeners. setListeners, which subclasses extend, opens the image full screen and forwards retry
 * taps to the actions callback.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mysingleimage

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
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
        RecyclerView.ViewHolder(root) {

    /**
     * The !! makes construction fail at once if the inflated layout lacks any of these four views.
     */
    protected val messageIv = root.findViewById<SelectableRoundedImageView>(R.id.image_message)!!
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)!!
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)!!
    protected val loadingView = root.findViewById<View>(R.id.image_loader_placeholder)!!

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // Visibility is set both ways on every bind, so a reused row that was uploading does not
        // keep its loader once it shows a finished message.
        loadingView.visibleIf(isUploading)

        // A local attachment is shown directly; otherwise the first server attachment is downloaded
        model.attachmentModel?.let { attachment ->
            messageIv.setImageURI(attachment.fileUri)
        } ?:
            (model.getFirstAttachment())?.let {
                menuController.imageDownloader.downloadArtyGeekImage(messageIv, it.fileName,
                        R.drawable.image_placeholder)
            }

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        // The click opens the full-screen image only once a server attachment name exists, so
        // tapping a local-only image before the upload finishes does nothing.
        messageIv.setOnClickListener { model.getFirstAttachment()?.fileName?.let { fileName ->
                menuController.navigationController.goImageFullScreen(messageIv, fileName) } }
        // The retry lambda captures the bound model, so it is reassigned on each bind through
        // setListeners.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }

}
