/*
 * Contract that pairs the chat history presenter with its view. The presenter loads history and
 * registers or unregisters chats by id. Loaded conversations reach the view through
 * onConversationsReceived, and failures through onConversationsError, which has an optional id and
 * message.
 */
package com.ralvevex.app13401.fragment.chat.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel

interface ChatHistoryContract {
    abstract class Presenter : BasePresenter() {
        abstract fun requestChatHistory()
        abstract fun registerChat(chatId: String?)
        abstract fun unregisterChat(chatId: String?)
    }

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onConversationsReceived(conversations: List<ChatConversationModel>)
        fun onConversationsError(errorId: Int?, errorMsg: String?)
    }
}
