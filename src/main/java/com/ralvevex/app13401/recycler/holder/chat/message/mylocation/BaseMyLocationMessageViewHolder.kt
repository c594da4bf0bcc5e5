/*
 * Binds a location message sent by the current user into a RecyclerView row. It applies the
 * message background to the container, shows the address and passes date and status display to
 * ChatMessageStatusHelper. Subclasses extend bind and setListeners and call super, since the base
 * fills the shared views and installs the map and retry listeners. bind always ends by calling
 * setListeners, so the listeners are set again on every rebind and use the message currently
 * bound, not one from an earlier use of the recycled holder.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13401.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(root: View,
                                               protected val menuController: MenuController,
                                               protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    /**
     * Each of these ids must exist in every layout given to a subclass, because the lookups run
     * when the holder is constructed.
     */
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)

        // Only a non-null location writes the address; with a null location this step sets nothing
        // on addressTv.
        model.location?.let {
            addressTv.text = it.address
        }

        ChatMessageStatusHelper.initStatus(model,
                                           messageDateTv,
                                           retryBtn,
                                           menuController.brandColor)

        // Runs last, after the views have been filled, so the handlers refer to this model.
        setListeners(model)
    }

    protected open fun setListeners(chatMessage: ChatMessage) {
        messageContainer.setOnClickListener {
            // Tapping posts an OpenMapEvent with the coordinates on the default EventBus. Nothing is posted when
            // location or coordinates is null.
            chatMessage.location?.coordinates?.let {
                EventBus.getDefault().post(OpenMapEvent(it))
            }
        }

        // Retry is handed to the adapter's callback together with the bound message.
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}
