/*
 * Text-message row in which tapping the message or the row toggles selection, and a selected row
 * shows an edit menu button. Selection state comes from the adapter as isSelected on each bind.
 * The holder only reports taps through selectMessage on the callback, passing its position or -1.
 * So the edit button shows the last bound isSelected value, and tapping it hides the button
 * locally before asking the adapter to edit.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.isVisible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(root: View,
                                   menuController: MenuController,
                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogoIv: ImageView = root.findViewById(R.id.user_logo)
    private val editMessageBtn: SubstanceMenuView = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        menuController.imageDownloader
                      .downloadArtyGeekImage(userLogoIv,
                                             model.owner.imageName,
                                             R.drawable.placeholder_user_image)

        // The label and icon are set again on every bind, whether or not the button is shown.
        editMessageBtn.visibleIf(isSelected)
        editMessageBtn.setText(R.string.EDIT)
        editMessageBtn.setIcon(R.drawable.ic_edit_substance)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // Taps on the text bubble and on the rest of the row lead to the same selection toggle.
        messageTv.setOnClickListener {
            selectMessage()
        }

        root.setOnClickListener {
            selectMessage()
        }

        editMessageBtn.setOnClickListener {
            // Hiding the button first makes isVisible false. Until the adapter rebinds with a new
            // isSelected, a later tap on this row therefore selects its position again instead of
            // clearing the selection.
            editMessageBtn.gone()
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    // A visible edit button means this message is already selected, so a tap clears the selection (-1)
    private fun selectMessage() {
        onMessageItemClicked.selectMessage(if (editMessageBtn.isVisible) -1 else adapterPosition)
    }
}
