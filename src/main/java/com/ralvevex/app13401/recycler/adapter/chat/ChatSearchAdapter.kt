/*
 * Shows chat search results that mix existing conversations, users a conversation can be created
 * with, and at most one delimiter row, which is stored as a null entry. getItemViewType takes each
 * row's type from its model, or the delimiter type for null. onCreateViewHolder then picks that
 * type's layout from the menu controller's main template. The two add...List methods replace the
 * results, the pagination methods append to them, and both clickable holders report clicks through
 * OnSendMessageClickListener.
 */
package com.ralvevex.app13401.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13401.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app13401.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app13401.recycler.holder.chat.ChatSearchUserViewHolder

import timber.log.Timber

class ChatSearchAdapter(
    val menuController: MenuController,
    private val onSendMessageClickListener: OnSendMessageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Each model's viewType must be one of these two values or the delimiter type, otherwise
         * onCreateViewHolder throws.
         */
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        private const val DELIMETER_VIEW_TYPE = 2
    }

    /**
     * Nullable so that a single null can stand for the delimiter row.
     */
    private val chatSearchModels: MutableList<BaseChatSearchModel?> = mutableListOf()

    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        chatSearchModels.let {
            it.clear()
            it.addAll(chatConversations)
            notifyDataSetChanged()
        }
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        chatSearchModels.let {
            it.clear()
            it.addAll(userConversations)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends after the rows already shown, so if a delimiter was added earlier, the new users
     * appear below it.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels.addAll(userConversationModels)
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    /**
     * Adds at most one delimiter, at the current end of the list, and does not notify. It appears
     * on the next notify, such as the one from a following pagination call.
     */
    fun addDelimeter() {
        Timber.d("addDelimeter")
        if (!chatSearchModels.contains(null)) {
            chatSearchModels.add(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DELIMETER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatSearchDelimiterLayoutId(), parent, false)
                ChatSearchDelimeterViewHolder(view)
            }
            CONVERSATION_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatSearchConversationItemLayoutId(), parent, false)
                ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
            }
            USER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatSearchUserItemLayoutId(), parent, false)
                ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
            }
            else -> throw IllegalArgumentException("View type not found")
        }
    }

    /**
     * Each model's class must agree with its viewType for these casts to succeed. Delimiter rows
     * need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            CONVERSATION_VIEW_TYPE -> {
                (holder as ChatSearchConversationViewHolder).bind(chatSearchModels[position] as ChatConversationModel)
            }
            USER_VIEW_TYPE -> {
                (holder as ChatSearchUserViewHolder).bind(chatSearchModels[position] as NewUserConversationModel)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: the list [conversation, null, user] gives the types 0, 2, 1.
        return chatSearchModels[position]?.viewType ?: DELIMETER_VIEW_TYPE
    }

    override fun getItemCount(): Int = chatSearchModels.size

    /**
     * Passed unchanged to both clickable holders. The open callback takes a ChatConversationModel
     * and the create callback takes a NewUserConversationModel.
     */
    interface OnSendMessageClickListener {

        fun onOpenConversationClicked(chatConversation: ChatConversationModel)

        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)
    }
}
