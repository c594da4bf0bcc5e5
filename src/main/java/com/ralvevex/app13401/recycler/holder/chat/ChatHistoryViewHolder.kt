package com.ralvevex.app13401.recycler.holder.chat

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.chat.chatmember.fullName
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.util.getLastMessageChatHistory
import com.ralvevex.app13401.util.getRelativeTime
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import de.hdodenhof.circleimageview.CircleImageView

class ChatHistoryViewHolder(root: View, private val menuController: MenuController) :
    RecyclerView.ViewHolder(root) {

    private lateinit var model: ChatConversationModel

    private val userLogoView: CircleImageView = root.findViewById(R.id.user_logo)
    private val userNameView: TextView = root.findViewById(R.id.user_name)
    private val message: TextView = root.findViewById(R.id.user_message)
    private val newMessagesCountView: TextView = root.findViewById(R.id.new_messages_count)
    private val messageDate: TextView = root.findViewById(R.id.user_message_date)
    private val rootLayout: ConstraintLayout = root.findViewById(R.id.root)

    init {
        rootLayout.setOnClickListener {
            menuController.navigationController.goExistedChatRoom(model)
        }
    }

    fun bind(model: ChatConversationModel) {
        this.model = model
        val imageName = if (model.members.size == 1) {
            userNameView.text = model.members.first().fullName
            model.members.first().imageName
        } else {
            null
        }
        menuController.imageDownloader.downloadArtyGeekImage(userLogoView,
            imageName, R.drawable.image_placeholder, R.drawable.placeholder_user_image)
        message.text = getLastMessageChatHistory(model, message.context)
        messageDate.text = model.lastMessage!!.createdOn.getRelativeTime()

        val amountOfNewMessages: Int = model.amountOfNewMessages

        if (amountOfNewMessages > 0) {
            newMessagesCountView.text = amountOfNewMessages.toString()
            newMessagesCountView.visible()
        } else {
            newMessagesCountView.gone()
        }

        (newMessagesCountView.background as GradientDrawable)
            .setColor(menuController.brandColor)
    }

    fun receiveNewMessage(lastMessage: ChatMessage) {
        model.lastMessage = lastMessage
        if (lastMessage.isOwn) {
            model.amountOfNewMessages = 0
            newMessagesCountView.gone()
        } else {
            model.amountOfNewMessages += 1
            newMessagesCountView.text = model.amountOfNewMessages.toString()
            newMessagesCountView.visible()
        }
        message.text = lastMessage.body
    }
}
