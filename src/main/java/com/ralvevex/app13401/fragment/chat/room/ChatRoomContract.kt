/*
 * Contract between the chat room presenter and its view. The presenter loads messages page by
 * page, sends, edits, retries and removes messages, reports typing and seen state, tracks chats
 * for notifications and uploads attachments. Results come back through success and error callbacks
 * on the view. The view also serves as the bottom picker listener, the refresh listener, the
 * adapter's message action callback and the drawer option handler.
 */
package com.ralvevex.app13401.fragment.chat.room

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.chat.ListItem
import com.ralvevex.app13401.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13401.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.file.UploadedFileModel
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.view.ChatBottomPicker

interface ChatRoomContract {
    abstract class Presenter : BasePresenter() {
        /**
         * boundaryItemId is nullable, so a call can omit it. The same isPagination flag is a
         * parameter of onMessagesReceived, which lets the view tell a further page from the first
         * load.
         */
        internal abstract fun getConversationMessages(conversationId: String?,
                                                      boundaryItemId: Int?, isPagination: Boolean)
        internal abstract fun requestConversationWithAdmin()
        internal abstract fun requestEditMessage(chatMessage: ChatMessage?)
        internal abstract fun requestSendMessage(createMessage: ChatCreateMessage)
        internal abstract fun sendIsTyping(conversationId: String?)
        internal abstract fun tryGetNotSentMessages(chatId: String?)
        internal abstract fun registerChat(chatId: String?)
        internal abstract fun unregisterChat(chatId: String?)
        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)
        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)
        /**
         * adapterPosition is also the parameter of onDeleteMessageSuccess, so the view can tell
         * which row the result refers to.
         */
        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)
        /**
         * The seen request is built from the listed items.
         */
        internal abstract fun sendSeenRequest(items: List<ListItem>, conversationData: ChatConversationData)

        /**
         * onUploadSuccess receives both the uploaded file model and an AttachmentModel, which ties
         * the upload result to an attachment. Failures go to onUploadError, and cancelUpload is
         * the only way offered to stop an upload.
         */
        internal abstract fun upload(attachmentModel: AttachmentModel)
        internal abstract fun cancelUpload()
    }

    interface View : ChatBottomPicker.OnPickerItemsClickListener,
            SwipeRefreshLayout.OnRefreshListener, ChatRoomAdapter.MessagesActionCallback, OnDrawerOptionEnabled {
        /**
         * The conversation model may be null even on the success path, so handlers must check it.
         */
        fun onConversationWithAdminReceived(conversationModel: ChatConversationModel?)
        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)
        fun onMessageSentSuccess(message: ChatMessage)
        fun onMessageSentError()
        fun onMessageEditSuccess(message: ChatMessage)
        /**
         * The list is mutable, so the view may reorder or trim it before showing the not-sent
         * messages.
         */
        fun addNotSentMessages(notSentMessages: MutableList<ChatMessage>)
        fun onDeleteMessageSuccess(adapterPosition: Int)
        /**
         * In every error callback here, errorId and errorMsg are both nullable, so handlers must
         * cope with either one being absent.
         */
        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)
        fun onMessagesReceived(paginationModel: PaginationResponse<ChatMessage>, isPagination: Boolean)
        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)

        fun onUploadSuccess(uploadedFileModel: UploadedFileModel, attachmentModel: AttachmentModel)
        fun onUploadError(errorId: Int?, errorMsg: String?)
    }
}
