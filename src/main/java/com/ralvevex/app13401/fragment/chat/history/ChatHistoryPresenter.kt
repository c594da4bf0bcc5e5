/*
 * Presenter for the chat history screen. It takes its chat repository and notification handler
 * from the MenuController it is given and hands work to them. Loaded conversations and errors go
 * straight to the view's callbacks.
 */
package com.ralvevex.app13401.fragment.chat.history

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.ChatRepository
import com.ralvevex.app13401.component.notification.NotificationHandler

class ChatHistoryPresenter(private val view: ChatHistoryContract.View,
                           menuController: MenuController)
    : ChatHistoryContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        // Runs in the presenter's coroutineContext, and the view's two methods are passed as
        // references for the success and error results.
        chatRepository.getConversations(coroutineContext,
                view::onConversationsReceived,
                view::onConversationsError)
    }

    override fun registerChat(chatId: String?) {
        // A null chat id is ignored, so nothing is registered, and unregisterChat does the same.
        chatId ?: return
        notificationHandler.registerChat(chatId)
    }

    override fun unregisterChat(chatId: String?) {
        chatId ?: return
        notificationHandler.unregisterChat(chatId)
    }

}
