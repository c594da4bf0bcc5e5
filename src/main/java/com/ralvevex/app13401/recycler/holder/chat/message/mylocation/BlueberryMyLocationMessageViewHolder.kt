/*
 * Shows a current-user location message with a map preview and a remove button, built on the base
 * location holder. bind first runs the base binding. It then tints the container background with
 * the brand color and loads a map image, built from the location, into mapIv through the menu
 * controller's image downloader. setListeners keeps the base map and retry listeners and adds
 * removal through the adapter callback.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.util.getGoogleMapLink
import com.ralvevex.app13401.util.extension.android.colorizeDrawable

class BlueberryMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)
    private val removeMessageBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // Runs after super.bind, so the tint applies to the background that setupMessageBackground
        // has just installed.
        colorizeDrawable(messageContainer.background, menuController.brandColor)

        // No map download is started when location is null.
        model.location?.let {
            val mapUrl: String = it.getGoogleMapLink()
            menuController.imageDownloader
                          .downloadSimpleImage(mapUrl,
                                               R.drawable.image_placeholder,
                                               mapIv)
        }
    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)

        // adapterPosition is read when the click happens, not at bind time, so it matches the
        // row's current place after items above it are inserted or removed. It is
        // RecyclerView.NO_POSITION (-1) if the holder no longer has a position.
        removeMessageBtn.setOnClickListener {
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}
