/*
 * Fills one search-result row for an existing conversation. It shows the other member's name and
 * avatar, plus either the last message with a relative time or a no-messages text. A tap on the
 * row is passed to the listener's open-conversation callback. Because views are reused, bind
 * resets the count badge, the date visibility and the click listener each time it runs.
 */
package com.ralvevex.app13401.recycler.holder.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.chat.chatmember.ChatMember
import com.ralvevex.app13401.model.chat.chatmember.fullName
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13401.util.getRelativeTime
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import de.hdodenhof.circleimageview.CircleImageView

class ChatSearchConversationViewHolder(root: View,
                                               internal val menuController: MenuController,
                                               private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(root) {

    private val userLogoIv: CircleImageView = root.findViewById(R.id.user_logo)
    private val userNameTv: TextView = root.findViewById(R.id.user_name)
    private val messageTv: TextView = root.findViewById(R.id.user_message)
    private val messageDateTv: TextView = root.findViewById(R.id.user_message_date)
    private val messageCountTv: TextView = root.findViewById(R.id.new_messages_count)
    private val rootLayout: View = root.findViewById(R.id.root)

    fun bind(chatConversationModel: ChatConversationModel) {
        // This is true only when lastMessage and its body are both non-null and the body has at
        // least one character.
        val hasMessage = chatConversationModel.lastMessage?.body?.isNotEmpty() == true
        val chatMember = getChatMember(chatConversationModel.members)

        // The new-message count is hidden for every item, so a reused row never keeps an old
        // count.
        messageCountTv.gone()

        // When no other member is found, the name and avatar are not set and keep what the reused
        // view last showed.
        chatMember?.let {
            userNameTv.text = it.fullName
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, it.imageName, R.drawable.image_placeholder)
        }

        if (hasMessage) {
            // The date is made visible again here because the no-message branch hides it on a
            // shared view.
            messageDateTv.visible()
            // lastMessage was already checked for null in hasMessage above.
            messageDateTv.text = chatConversationModel.lastMessage!!.createdOn.getRelativeTime()
            messageTv.text = chatConversationModel.lastMessage!!.body
        } else {
            messageDateTv.gone()
            messageTv.text = messageTv.context.getString(R.string.NO_MESSAGES)
        }

        rootLayout.setOnClickListener { onSendMessageClickListener.onOpenConversationClicked(chatConversationModel) }
    }

    // First member that is not the signed-in account.
    private fun getChatMember(chatMembers: List<ChatMember>): ChatMember? {
        // This returns null for an empty list or when every member has the signed-in account's id.
        return chatMembers.firstOrNull {
            it.id != menuController.accountManager.restoreAccount()?.id
        }
    }
}
