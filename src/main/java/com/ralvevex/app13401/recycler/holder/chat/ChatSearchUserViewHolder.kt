/*
 * Fills a search-result row for a user who has no conversation yet, showing their name and avatar.
 * A tap asks the listener to create a conversation with that user. It shares the listener type
 * with the conversation row, but calls the other callback.
 */
package com.ralvevex.app13401.recycler.holder.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13401.model.chat.search.newuserconversation.fullName
import com.ralvevex.app13401.recycler.adapter.chat.ChatSearchAdapter
import de.hdodenhof.circleimageview.CircleImageView

class ChatSearchUserViewHolder(root: View, private val menuController: MenuController,
                                       private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(root) {

    private val userLogoIv: CircleImageView = root.findViewById(R.id.user_logo)
    private val userNameTv: TextView = root.findViewById(R.id.user_name)
    private val rootLayout: View = root.findViewById(R.id.root)

    fun bind(newUserConversationModel: NewUserConversationModel?) {

        // With a null model, the name and avatar are not touched and keep the reused view's
        // earlier content.
        newUserConversationModel?.let {
            userNameTv.text = newUserConversationModel.fullName
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, newUserConversationModel.imageName, R.drawable.image_placeholder)
        }

        // The listener is replaced on every bind, so a tap always refers to the model bound last.
        rootLayout.setOnClickListener { onSendMessageClickListener.onCreateConversationClicked(newUserConversationModel!!) }
    }
}
