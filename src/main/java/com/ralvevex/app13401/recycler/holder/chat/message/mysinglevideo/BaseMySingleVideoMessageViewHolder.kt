/*
 * Shows a chat video message sent by the current user inside a RecyclerView, and subclasses add
 * their own layout details. bind() first chooses the play or loading child of the ViewFlipper,
 * then fills the thumbnail and the date and status views. It finishes by calling setListeners(),
 * which subclasses override to add handlers while keeping the base ones through super. The holder
 * keeps no model field, so each click lambda captures the message passed to the latest bind().
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mysinglevideo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.serverattachment.url
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)

    : RecyclerView.ViewHolder(root) {

    protected val messageIv = root.findViewById<SelectableRoundedImageView>(R.id.image_message)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)
    private val loadingVf = root.findViewById<ViewFlipper>(R.id.loading_view_flipper)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // The flipper child indexes (play 0, loading 1) must match the order of children in the
        // layout.
        loadingVf.displayedChild = if (isUploading) LOADING_CHILD else PLAY_CHILD
        // The thumbnail is requested only when attachmentModel is null and attachments is
        // non-null. Otherwise the drawable is cleared, so a recycled holder does not keep the
        // previous message's image.
        if (model.attachmentModel == null && model.attachments != null) {
            menuController.imageDownloader.downloadArtyGeekImage(messageIv,
                model.getFirstAttachment()?.thumbnail,
                R.drawable.image_placeholder)
        } else {
            messageIv.setImageDrawable(null)
        }
        // Status drawing, including whether the retry button shows, is delegated to the helper,
        // which gets the brand colour.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn,
            menuController.brandColor)
        // Listeners are re-set on every bind so that they refer to this message rather than the
        // one the holder showed before recycling.
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            // YouTube attachments are opened by an external viewer
            if (model.attachments?.firstOrNull()?.type == ServerAttachmentType.YOUTUBE) {
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(model.getFirstAttachment()?.fileName))
                messageDateTv.context.startActivity(intent)
            } else {
                // Full-screen playback uses the file name, falling back to the url; if both are
                // null the click is ignored.
                menuController.navigationController
                    .goVideoFullScreen(messageIv, model.getFirstAttachment()?.thumbnail,
                        model.getFirstAttachment()?.fileName ?: model.getFirstAttachment()?.url
                        ?: return@setOnClickListener)
            }
        }
        // Retry hands the captured message to the adapter's callback and takes no action in this
        // holder.
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(model)
        }
    }

    companion object {
        private const val PLAY_CHILD = 0
        private const val LOADING_CHILD = 1
    }
}
