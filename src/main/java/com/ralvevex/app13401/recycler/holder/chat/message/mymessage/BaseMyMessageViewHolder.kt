/*
 * Base binding for a text message sent by the current user: message background, body text,
 * delivery status and a retry listener. Subclasses override bind and initListeners and call super
 * first. bind ends with initListeners, so the click handlers are set again for each message that
 * is bound. The isSelected flag is accepted here but is used only by subclasses.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13401.util.setupMessageBackground
import com.ralvevex.app13401.util.extension.android.isVisible
import com.ralvevex.app13401.util.extension.android.visibleIf

abstract class BaseMyMessageViewHolder(val root: View,
                                       val menuController: MenuController,
                                       val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    /**
     * The non-null assertions make a layout that lacks message_text or message_status fail with a
     * NullPointerException when the holder is constructed.
     */
    protected val messageTv: TextView = root.findViewById<TextView>(R.id.message_text)!!

    protected val messageDateTv: TextView = root.findViewById<TextView>(R.id.message_status)!!
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        // The background is set on messageTv itself, not on a separate container as in the
        // location rows.
        setupMessageBackground(menuController, backgroundType, messageTv, true)

        model.body.let {
            // Visibility is set first and then read back, so text is written only for a non-empty
            // body. A null or empty body hides the view and writes no text.
            messageTv.visibleIf(!it.isNullOrEmpty())
            if (messageTv.isVisible) {
                messageTv.text = it
            }
        }

        ChatMessageStatusHelper.initStatus(model,
                                           messageDateTv,
                                           retryBtn,
                                           menuController.brandColor)

        initListeners(model)
    }

    protected open fun initListeners(chatMessage: ChatMessage) {
        // retryBtn is private, so subclasses can reach retry only through this listener.
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}
