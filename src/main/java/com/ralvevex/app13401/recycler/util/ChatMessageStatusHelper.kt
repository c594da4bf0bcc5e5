/*
 * Sets up the status area of a chat message row. A message with status NOT_SENT shows only the
 * retry button. Any other message shows its creation time, with a status icon at the start of the
 * text. A SENT message gets the plain sent icon, and a SEEN message gets the seen icon tinted with
 * the brand color. A null status, or any other status, clears the icon.
 */
package com.ralvevex.app13401.recycler.util

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.chat.MessageStatus
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.util.getDefaultTime
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible

object ChatMessageStatusHelper {

    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, brandColor: Int) {
        val status = model.status
        if (status == MessageStatus.NOT_SENT) {
            retryButton.visible()
            messageDate.gone()
        } else {
            retryButton.gone()
            messageDate.visible()
            // The date view is filled on every bind, because the NOT_SENT branch only hides it and
            // leaves its old text.
            messageDate.text = model.createdOn.getDefaultTime()
            setMessageDate(status, messageDate, brandColor)
        }
    }

    /**
     * status is nullable because a null status does not equal NOT_SENT in initStatus and so
     * arrives here.
     */
    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, brandColor: Int) {
        if (status == null) {
            // Clearing the icons matters because the same TextView may still hold an icon from an
            // earlier message.
            messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            return
        }

        when (status) {
            // The drawable goes in the left slot. A zero resource id means no drawable for that
            // side.
            MessageStatus.SENT -> messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
            MessageStatus.SEEN -> {
                val messageSeenDrawable = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
                colorizeDrawable(messageSeenDrawable, brandColor)
                // The tinted drawable object is set directly, so it keeps its color.
                messageDate.setCompoundDrawablesWithIntrinsicBounds(messageSeenDrawable, null, null, null)
            }
            else -> messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
