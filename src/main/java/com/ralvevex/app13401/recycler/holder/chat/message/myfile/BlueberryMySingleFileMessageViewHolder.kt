/*
 * A variant of the own-file row: after the shared base binding it passes the bubble background and
 * the brand color to colorizeDrawable, turns swiping off, and adds a remove button whose click
 * goes to the adapter callback.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.FrameLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleFileMessageViewHolder(root: View,
                                             menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeMessageBtn: FrameLayout = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)

        messageView.background.colorizeDrawable(menuController.brandColor)

        // This is set on every bind, so a recycled holder's swipe state does not depend on what it
        // showed before.
        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        // adapterPosition is read when the click happens, not at bind time; it is
        // RecyclerView.NO_POSITION (-1) when the holder has no current position.
        removeMessageBtn.setOnClickListener { v -> onMessageItemClicked.removeMessage(model, adapterPosition) }
    }
}
