/*
 * Exposes the chat endpoints of ChatApi as callback-style calls: each method builds the ChatApi
 * request from its arguments. It hands that request to runAsync or runWithoutResultAsync, together
 * with the caller's CoroutineContext, the onSuccess and onFailed callbacks and the shared
 * TokenErrorHandler. Endpoints whose result the caller needs get a typed onSuccess, while
 * sendIsTyping and sendSeen use the no-argument form. The class keeps no state beyond its two
 * injected collaborators, so its methods can be called in any order. Each method returns whatever
 * the chosen helper returns.
 */
package com.ralvevex.app13401.component.network.repository

import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.ChatApi
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.chat.ChatSeenModel
import com.ralvevex.app13401.model.chat.ConversationId
import com.ralvevex.app13401.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * Both constructor dependencies are shared by every method, and the handler is not used here
 * directly but passed into each helper call.
 */
class ChatRepository(
        private val chatApi: ChatApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * The ChatApi call is evaluated as an argument before runAsync is entered, so the request
     * object is created at the moment sendMessage is called.
     */
    fun sendMessage(message: ChatCreateMessage,
                    coroutineContext: CoroutineContext,
                    onSuccess: (ChatMessage) -> Unit,
                    onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(chatApi.sendMessage(message), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * The whole ChatMessage is forwarded, not only the changed fields, and onSuccess receives a
     * ChatMessage back.
     */
    fun editMessage(message: ChatMessage,
                    coroutineContext: CoroutineContext,
                    onSuccess: (ChatMessage) -> Unit,
                    onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(chatApi.editMessage(message), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun getConversationWithAdmin(coroutineContext: CoroutineContext,
                                 onSuccess: (ChatConversationModel) -> Unit,
                                 onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(chatApi.conversationWithAdmin(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Yields a plain List, whereas the per-conversation and search calls below wrap their results
     * in PaginationResponse.
     */
    fun getConversations(coroutineContext: CoroutineContext,
                         onSuccess: (List<ChatConversationModel>) -> Unit,
                         onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(chatApi.conversations(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * messageId may be null and is forwarded unchanged alongside conversationId; the result
     * arrives wrapped in PaginationResponse rather than as a bare list.
     */
    fun getConversationMessages(conversationId: String,
                                messageId: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<ChatMessage>) -> Unit,
                                onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(chatApi.getConversationMessages(conversationId, messageId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Uses runWithoutResultAsync, so onSuccess takes no arguments and any response content is not
     * handed to the caller.
     */
    fun sendIsTyping(request: ConversationId,
                     coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit,
                     onFailed: (code: Int?, message: String?) -> Unit) =
            runWithoutResultAsync(chatApi.sendIsTyping(request), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun sendSeen(request: ChatSeenModel,
                 coroutineContext: CoroutineContext,
                 onSuccess: () -> Unit,
                 onFailed: (code: Int?, message: String?) -> Unit) =
            runWithoutResultAsync(chatApi.sendSeen(request), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * key and conversationId may both be null and are passed straight through; count is required,
     * but its range is not checked here.
     */
    fun getChatSearchResult(
            key: String?,
            conversationId: String?,
            count: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<ChatConversationModel>) -> Unit,
            onFailed: (code: Int?, message: String?) -> Unit
    ) = runAsync(
            chatApi.getSearchedModels(key, conversationId, count),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
    )

    /**
     * Same shape as getChatSearchResult, but it narrows by a nullable clientId instead of
     * conversationId and pages NewUserConversationModel items.
     */
    fun getChatSearchNewUser(
            key: String?,
            clientId: Int?,
            count: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<NewUserConversationModel>) -> Unit,
            onFailed: (code: Int?, message: String?) -> Unit
    ) = runAsync(
            chatApi.getSearchedNewUser(key, clientId, count),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
    )

    /**
     * Deletion still goes through runAsync with a ChatMessage callback, so the caller receives a
     * message object rather than the bare completion signal that sendSeen gives.
     */
    fun deleteMessage(
            messageId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (ChatMessage) -> Unit,
            onFailed: (code: Int?, message: String?) -> Unit
    ) = runAsync(chatApi.deleteMessage(messageId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
}
