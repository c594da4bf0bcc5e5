/*
 * Presenter for a chat room screen that turns view requests into repository calls and routes each
 * success or error callback back to the view. Network work runs through chatRepository and
 * fileRepository using the presenter's coroutineContext, and notification registration goes
 * through notificationHandler. The store of not-sent messages is created lazily on first use and
 * handed to addCloseable so the presenter owns its closing. Uploads are dispatched by attachment
 * type to one of four private methods that report only the first uploaded file model.
 */
package com.ralvevex.app13401.fragment.chat.room

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.ChatRepository
import com.ralvevex.app13401.component.network.repository.FileRepository
import com.ralvevex.app13401.component.notification.NotificationHandler
import com.ralvevex.app13401.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.chat.ChatSeenModel
import com.ralvevex.app13401.model.chat.ConversationId
import com.ralvevex.app13401.model.chat.ListItem
import com.ralvevex.app13401.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13401.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13401.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.util.getLastMessage
import com.ralvevex.app13401.util.isExistMoreThenOneMessage

/**
 * menuController is used only in init to pick up the three collaborators; the presenter does not
 * keep a reference to it.
 */
class ChatRoomPresenter(
        private val view: ChatRoomContract.View,
        menuController: MenuController
) : ChatRoomContract.Presenter() {

    private val chatRepository: ChatRepository
    private val fileRepository: FileRepository
    private val notificationHandler: NotificationHandler

    /**
     * Three methods check isInitialized before touching this; any new access needs the same guard
     * or it throws UninitializedPropertyAccessException.
     */
    private lateinit var retryMessageRepository: ChatRetryMessageTableRepository

    init {
        chatRepository = menuController.chatRepository
        fileRepository = menuController.fileRepository
        notificationHandler = menuController.notificationHandler
    }

    /**
     * Cancelling an upload reuses onDestroy, so it ends whatever onDestroy ends, not just the
     * upload in progress.
     */
    override fun cancelUpload() {
        onDestroy()
    }

    override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        // A null conversationId throws here because of the non-null assertion; messageId may be
        // null, and isPagination is passed back unchanged so the view can tell a page load from a
        // first load.
        chatRepository.getConversationMessages(conversationId!!, messageId, coroutineContext,
                { paginationResponse: PaginationResponse<ChatMessage> -> view.onMessagesReceived(paginationResponse, isPagination) },
                view::onMessagesReceivedError)
    }

    override fun registerChat(chatId: String?) {
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        // Create and register the store only once, so repeated calls share one instance and
        // addCloseable receives it a single time.
        if (!::retryMessageRepository.isInitialized) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository)
        }
        retryMessageRepository.remove(message)
    }

    override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(coroutineContext,
                { chatConversationModel: ChatConversationModel -> view.onConversationWithAdminReceived(chatConversationModel) },
                view::onConversationWithAdminReceivedError)
    }

    override fun requestEditMessage(message: ChatMessage?) {
        // A null message throws before any request; failures are reported through
        // onMessageSentError, and the error code and text are dropped.
        chatRepository.editMessage(message!!, coroutineContext,
                { chatMessage: ChatMessage -> view.onMessageEditSuccess(chatMessage) },
                { code: Int?, errorMessage: String? -> view.onMessageSentError() })
    }

    override fun requestSendMessage(message: ChatCreateMessage) {
        chatRepository.sendMessage(message, coroutineContext,
                { messageModel: ChatMessage -> view.onMessageSentSuccess(messageModel) },
                { code: Int?, errorMessage: String? -> view.onMessageSentError() })
    }

    override fun saveRetryMessage(messageToRetry: ChatMessage) {
        if (!::retryMessageRepository.isInitialized) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository)
        }
        // Stored under the message's own conversationId, which tryGetNotSentMessages later reads
        // back by chatId.
        retryMessageRepository.add(messageToRetry.conversationId, messageToRetry)
    }

    override fun sendIsTyping(conversationId: String?) {
        // Both the result and any error are ignored, so typing updates are fire and forget.
        chatRepository.sendIsTyping(ConversationId(conversationId), coroutineContext,
                { }, { code: Int?, errorMessage: String? -> })
    }

    private fun sendSeen(conversationId: String, messageId: Int) {
        // Like sendIsTyping, neither outcome reaches the view.
        chatRepository.sendSeen(ChatSeenModel(conversationId, messageId), coroutineContext, {}, { _, _ -> })
    }

    override fun upload(attachment: AttachmentModel) {
        // Any type other than these four throws IllegalArgumentException.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    override fun tryGetNotSentMessages(chatId: String?) {
        if (!::retryMessageRepository.isInitialized) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository)
        }

        val messages: List<ChatMessage> = retryMessageRepository.toValuesList(chatId)
        // The messages are copied into a new ArrayList before the view receives them.
        view.addNotSentMessages(ArrayList(messages))
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // Nothing is sent without a conversation id or when isExistMoreThenOneMessage rejects the
        // list, and also when getLastMessage returns null.
        if (conversationData.hasConversationId && isExistMoreThenOneMessage(listItems)) {
            getLastMessage(listItems)?.let {
                sendSeen(conversationData.conversationId!!, it.id)
            }
        }
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        // adapterPosition is echoed back on success so the view can drop that row without
        // searching for the message.
        chatRepository.deleteMessage(message.id, coroutineContext,
                { view.onDeleteMessageSuccess(adapterPosition) }, view::onDeleteMessageFail)
    }

    private fun uploadImage(attachment: AttachmentModel) {
        // If the server returns an empty list, the view gets neither a success nor an error
        // callback, and only the first model is reported when there are several.
        fileRepository.uploadImage(attachment.fileUri, coroutineContext,
                { uploadedFileModels ->
                    if (uploadedFileModels.isNotEmpty()) {
                        view.onUploadSuccess(uploadedFileModels.first(), attachment)
                    }
                }, view::onUploadError)
    }

    private fun uploadVideo(attachment: AttachmentModel) {
        // Same flow as uploadImage, through the video endpoint.
        fileRepository.uploadVideo(attachment.fileUri, coroutineContext,
                { uploadedFileModels ->
                    if (uploadedFileModels.isNotEmpty()) {
                        view.onUploadSuccess(uploadedFileModels.first(), attachment)
                    }
                }, view::onUploadError)
    }

    private fun uploadAudioFile(attachment: AttachmentModel) {
        // Same flow as uploadImage, through the audio endpoint.
        fileRepository.uploadAudio(attachment.fileUri, coroutineContext,
                { uploadedFileModels ->
                    if (uploadedFileModels.isNotEmpty()) {
                        view.onUploadSuccess(uploadedFileModels.first(), attachment)
                    }
                }, view::onUploadError)
    }

    private fun uploadFile(attachment: AttachmentModel) {
        // Same flow as uploadImage, through the generic file endpoint used for FILE attachments.
        fileRepository.uploadFile(attachment.fileUri, coroutineContext,
                { uploadedFileModels ->
                    if (uploadedFileModels.isNotEmpty()) {
                        view.onUploadSuccess(uploadedFileModels.first(), attachment)
                    }
                }, view::onUploadError)
    }
}
