/*
 * Declares the chat endpoints as a Retrofit interface. It covers listing conversations, paging the
 * messages of one conversation, sending, editing and deleting messages, typing and seen signals,
 * and searching users and conversations. Message paging and both searches return
 * PaginationResponse wrappers. Conversation ids are strings, while message ids are ints.
 */
package com.ralvevex.app13401.component.network.api

import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.chat.ChatSeenModel
import com.ralvevex.app13401.model.chat.ConversationId
import com.ralvevex.app13401.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.chat.search.newuserconversation.NewUserConversationModel

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    /**
     * When messageId is null, Retrofit drops it from the query, so the request carries only the
     * conversation id in the path.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(@Path("conversationId") conversationId: String, @Query("messageId") messageId: Int?): Deferred<PaginationResponse<ChatMessage>>

    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    /**
     * Deletion identifies the message by a query parameter rather than a path segment, and the
     * server returns the affected ChatMessage.
     */
    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>

    /**
     * search and clientId may be null and are then left out of the URL. count is always sent.
     */
    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(@Query("search") search: String?, @Query("clientId") clientId: Int?, @Query("count") itemCount: Int): Deferred<PaginationResponse<NewUserConversationModel>>

    /**
     * conversationId is a nullable string query here, unlike the path segment used when fetching
     * messages.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(@Query("search") search: String?, @Query("conversationId") conversationId: String?, @Query("count") itemCount: Int): Deferred<PaginationResponse<ChatConversationModel>>

}
