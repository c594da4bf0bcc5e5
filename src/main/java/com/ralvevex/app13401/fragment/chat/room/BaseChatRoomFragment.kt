/*
 * Runs a chat room screen that loads a conversation's messages page by page, keeps the list live
 * from EventBus events, and sends new, edited, retried, attachment and location messages through
 * the presenter. onCreate reads ChatConversationData from the arguments, and onViewCreated wires
 * the views and builds the presenter. It then either asks for the conversation with the admin or
 * requests the first page. Presenter callbacks such as onMessagesReceived, onMessageSentSuccess
 * and onUploadSuccess update the ChatRoomAdapter. Each send path first stores its message in
 * messageToSend, which the error, upload and retry callbacks reuse later. Subclasses only supply
 * the toolbar setup and title.
 */
package com.ralvevex.app13401.fragment.chat.room

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.BasePaginationListFragment
import com.ralvevex.app13401.model.Location
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.chat.ChatInitialMessage
import com.ralvevex.app13401.model.chat.ChatIsTypingModel
import com.ralvevex.app13401.model.chat.MessageStatus
import com.ralvevex.app13401.model.chat.MessageType
import com.ralvevex.app13401.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13401.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13401.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app13401.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app13401.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13401.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app13401.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app13401.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app13401.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app13401.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13401.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13401.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13401.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app13401.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13401.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13401.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.UploadedFileModel
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13401.service.ChatService
import com.ralvevex.app13401.util.AdjustKeyboardUtil
import com.ralvevex.app13401.util.PendingUIExecutor
import com.ralvevex.app13401.util.consolidateMessages
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.setInputAdjustResize
import com.ralvevex.app13401.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13401.util.extension.android.showKeyboard
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.getLastMessage
import com.ralvevex.app13401.util.getMessageForPreview
import com.ralvevex.app13401.util.openMapApplication
import com.ralvevex.app13401.util.isExistMoreThenOneMessage
import com.ralvevex.app13401.util.listener.SimpleTextWatcher
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.view.ChatBottomPicker
import com.ralvevex.app13401.view.PlaceholderView
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Acts as the ChatRoomContract view for ChatRoomPresenter. Also receives callbacks from the
 * adapter, the bottom picker, the refresh layout and the top-scroll listener.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val overlay: FrameLayout by view(R.id.overlay)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private val isTypingView: View by view(R.id.is_typing)
    private val bottomPicker: ChatBottomPicker by view(R.id.chat_bottom_picker_container)
    protected val messageEdit: EditText by view(R.id.message_et)
    /**
     * Assigned in onCreate by casting the host activity to MenuActivity. It is therefore only set
     * when the arguments carry CHAT_CONVERSATION_DATA.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ChatRoomContract.Presenter
    /**
     * Must come from the arguments, because onViewCreated reads it straight away. Its
     * conversationId is filled in later when a new conversation gets its id from the admin lookup
     * or from the first sent message.
     */
    private lateinit var conversationData: ChatConversationData
    /**
     * Restored in onViewCreated. The retry and preview builders read its id with a non-null
     * assertion, so sending attachments, locations or failed messages needs a restored account.
     */
    private var account: Account? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var chatAdapter: ChatRoomAdapter
    /**
     * Holds the most recently received page. isNeedToLoadMore reads its data and its isLast flag.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null
    /**
     * Time of the last is-typing notification. It starts at 0, so the first keystroke always
     * passes the throttle in simpleTextWatcher.
     */
    private var sentIsTypingTime: Long = 0
    /**
     * True between onResume and onPause. onMessageSentSuccess uses it to choose between
     * unregistering and registering a newly created chat.
     */
    private var isFragmentVisible = false
    /**
     * Both this field and messageList are refreshed on every isNeedToLoadMore check, and
     * loadMoreItems reads them to build its cursor.
     */
    private var lastItemIndex: Int = 0
    private var isLoading: Boolean = false
    private lateinit var messageList: List<ChatMessage>
    /**
     * The message currently in flight. Every send path assigns it before calling the presenter, so
     * onMessageSentError, onUploadSuccess and onRetryClicked can rebuild or complete it.
     */
    private lateinit var messageToSend: ChatCreateMessage
    /**
     * When non-null, the next send click edits this message instead of creating a new one.
     * clearMessage, onUploadSuccess and onUploadError reset it.
     */
    private var editMessage: ChatMessage? = null
    private var editMessagePosition = 0
    /**
     * Created lazily on the first onStart, because it needs both the activity and the fragment's
     * view to exist.
     */
    private val adjustKeyboardUtil by lazy { AdjustKeyboardUtil(activity!!, view!!) }

    internal abstract fun initToolbar()
    internal abstract fun setToolbarTitle(title: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            // Returns from onCreate and leaves both lateinit fields unset when the parcel is
            // missing.
            conversationData = it.getParcelable(CHAT_CONVERSATION_DATA) ?: return
            menuController = activity as MenuActivity
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Announces the opened conversation before anything else. For a conversation that has no
        // id yet, this posts whatever conversationId currently holds.
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))
        presenter = ChatRoomPresenter(this, menuController)
        account = menuController.accountManager.restoreAccount()
        // Any touch on the overlay may send a seen request. Returning false lets the touch
        // continue to the views underneath.
        overlay.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                onUserInteraction()
                return false
            }
        })
        placeholder.setColor(menuController.brandColor)

        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()

        messageEdit.requestFocus()
        messageEdit.addTextChangedListener(simpleTextWatcher)

        messageEdit.showKeyboard()

        // Asks the chat service to connect, which only happens while the fragment is attached to a
        // context.
        context?.let { ChatService.tryConnect(it) }

        // With no conversation id but a pending admin user, the existing admin conversation is
        // looked up first, and onConversationWithAdminReceived continues from there. Otherwise
        // requestMessagesList either loads the first page or shows the placeholder.
        if (!conversationData.hasConversationId && conversationData.isPendingUserAdmin()) {
            presenter.requestConversationWithAdmin()
        } else {
            requestMessagesList(null, false)
        }
    }

    private fun initRecycler() {
        // Uses reverseLayout = true, so adapter position 0 is drawn at the bottom. Scrolling
        // toward higher positions therefore moves up through the older messages.
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatAdapter = ChatRoomAdapter(menuController, this)

        recycler.apply {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = linearLayoutManager
            // The fragment itself is handed to the scroll listener as its target for the
            // isNeedToLoadMore and loadMoreItems checks.
            addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this@BaseChatRoomFragment))
            adapter = chatAdapter
            addItemDecoration(HorizontalSpaceItemDecoration(context))
        }
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initBottomPicker() {
        bottomPicker.setFragment(this)
        bottomPicker.setMenuController(menuController)
        bottomPicker.setOnPickerItemsClickListener(this)
    }

    /**
     * Loads more only when no request is pending, the latest page is not the last one, and the
     * last visible position equals the last index of that page. For example, a 20-message page
     * gives lastItemIndex 19, so loading starts only when position 19 becomes the last one
     * visible.
     */
    override val isNeedToLoadMore: Boolean get() {
        chatMessagePaginationResponse?.let {
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            messageList = it.data
            lastItemIndex = messageList.size - 1
            return !isLoading && !it.isLast && lastVisibleItemPosition == lastItemIndex
        }
        return false
    }

    override fun loadMoreItems() {
        isLoading = true
        // The cursor is the id of the last message in the latest page. isLoading blocks further
        // triggers until the page or its error arrives, or onRefresh clears it.
        requestMessagesList(messageList[lastItemIndex].id, true)
    }

    /**
     * Persists the bottom picker's state. onActivityCreated restores it only when a saved bundle
     * exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            bottomPicker.restoreState(savedInstanceState)
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        // Stops playback in the adapter before its views go away.
        chatAdapter.stopPlaying()
        // The typing indicator's pending hide goes with the view it hides.
        IS_TYPING_EXECUTOR.cancel()
        super.onDestroyView()
    }

    /**
     * Locks the input and the send button while a request is in flight. The success and error
     * callbacks unlock them again through clearMessage.
     */
    private fun onMessageSending() {
        Timber.d("onMessageSending")
        enableMessageEdit(false)
        activity?.let { it.hideKeyboard() }
        bottomPicker.setSendButtonEnable(false)
    }

    /**
     * When the first message creates the conversation, its id is adopted here. The chat is then
     * registered or unregistered in the same way onResume and onPause would have handled it:
     * unregistered while visible, registered while hidden.
     */
    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()

        if (!conversationData.hasConversationId) {
            conversationData.conversationId = message.conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationData.conversationId)
            } else {
                presenter.registerChat(conversationData.conversationId)
            }
        }

        // Drops any stored not-sent copy of this message before adding the server's version, if
        // the adapter doesn't already hold it.
        presenter.removeNotSentMessageIfNeed(message)

        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    /**
     * Completes an edit started by editMessage(message, position). Selection is cleared with -1,
     * and the stored adapter position is updated in place.
     */
    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()

        presenter.removeNotSentMessageIfNeed(message)

        chatAdapter.selectItem(-1)
        chatAdapter.editMessage(message, editMessagePosition)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        adjustKeyboardUtil.disable()
    }

    /**
     * Also ends edit mode, so the next send creates a new message.
     */
    private fun clearMessage() {
        Timber.d("clearMessage")
        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)
        messageEdit.text.clear()
        messageEdit.requestFocus()
        editMessage = null
    }

    /**
     * Turns the failed messageToSend into a retry entry in the list. It uses the LOCATION type
     * when a location was set and SIMPLE otherwise, for example LOCATION after onLocationReceived.
     */
    override fun onMessageSentError() {
        Timber.d("onMessageSentError")
        clearMessage()

        val userId = account!!.id
        val type = if (messageToSend.location == null) MessageType.SIMPLE else MessageType.LOCATION
        val retryMessage = messageToSend.createMessageToRetry(userId, type)
        chatAdapter.addMessageIfNotExist(retryMessage, conversationData.conversationId)
    }

    /**
     * Second half of the attachment flow that onUriReceived starts. The uploaded file is attached
     * and messageToSend is then actually sent.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess $uploadedFile")
        attachmentModel.uploadedFile = uploadedFile
        attachUploadedFilesToModel(attachmentModel)
        editMessage = null
    }

    /**
     * Re-enables the send button only. Nothing is sent for this upload.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError $errorMsg")
        showErrorToast(context!!, errorId, errorMsg)
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    /**
     * Reverses the caller's list in place before handing it to the adapter, so the caller sees the
     * new order as well.
     */
    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        Collections.reverse(chatMessages)
        chatAdapter.addNotSentMessages(chatMessages)
    }

    /**
     * Toggles clickability and both focus flags together. Text turns black when enabled and takes
     * the disabled edit-text color otherwise.
     */
    private fun enableMessageEdit(isEnable: Boolean) {
        val color = if (isEnable) resources.getColor(android.R.color.black) else resources.getColor(R.color.edit_text_color_disabled)
        messageEdit.setTextColor(color)
        messageEdit.isClickable = isEnable
        messageEdit.isFocusable = isEnable
        messageEdit.isFocusableInTouchMode = isEnable
    }

    /**
     * The chat is unregistered while this screen is visible and registered again in onPause.
     * Resize mode is on only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isFragmentVisible = true

        if (conversationData.hasConversationId) {
            presenter.unregisterChat(conversationData.conversationId)
        }

        setToolbarTitle(conversationData.title)

        activity?.let { it.setInputAdjustResize() }
    }

    /**
     * Stops the refresh spinner and its animation, stops playback, hides the keyboard and switches
     * the window back to hidden, pan-adjusted input.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isFragmentVisible = false

        if (conversationData.hasConversationId) {
            presenter.registerChat(conversationData.conversationId)
        }

        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        chatAdapter.stopPlaying()
        activity?.let { it.hideKeyboard() }
        activity?.let { it.setInputHiddenAdjustPan() }
    }

    /**
     * Every result goes to the bottom picker, and the picker is closed whatever the request code
     * was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bottomPicker.onActivityResult(this, requestCode, resultCode, data)
        bottomPicker.closePicker()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A null messageId requests the first page, and a message id is the pagination cursor. Without
     * a conversation id no request is made and only the placeholder text is shown.
     */
    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")
        refreshLayout.isRefreshing = false
        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            placeholder.showText()
        }
    }

    /**
     * A null conversation means there is no admin conversation yet. The placeholder is shown, and
     * a later send goes through initialWithAdmin in createMessageToSend.
     */
    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations $conversation")
        hideLoading()
        conversation?.let {
            conversationData.conversationId = it.id
            requestMessagesList(null, false)
        } ?: run {
            refreshLayout.isRefreshing = false
            placeholder.showText()
        }
    }

    /**
     * On error only the loading indicator is hidden, so the conversation id stays unset.
     */
    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
    }

    /**
     * isLoading is reset here so the next scroll to the top can request another page.
     */
    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")
        hideLoading()
        isLoading = false
        chatMessagePaginationResponse = paginationResponse
        // Null or empty data falls through to the placeholder. In that case seen requests and the
        // not-sent lookup are skipped; an initial message still starts the conversation.
        paginationResponse.data?.let {
            if (it.isNotEmpty()) {
                // Messages are consolidated before the dates are updated. For a first page the
                // adapter replaces its items, and for a later page it appends them, depending on
                // isPagination.
                val allMessages = consolidateMessages(it)
                chatAdapter.updateDates(allMessages)
                chatAdapter.addAll(allMessages, isPagination)
                chatAdapter.filterMessageAttachments()

                scrollToFirstItem(isPagination)
                trySendInitialMessage()
                presenter.sendSeenRequest(chatAdapter.listItems, conversationData)
                presenter.tryGetNotSentMessages(conversationData.conversationId)
                return
            }
        }
        placeholder.showText()
        trySendInitialMessage()
    }

    /**
     * Position 0 is the bottom of the reversed list, so a fresh load shows the newest end.
     */
    private fun scrollToFirstItem(isPagination: Boolean) {
        if (!isPagination) {
            recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
        }
    }

    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        // The initial message goes out once the first page has loaded. It is then cleared, so later
        // refreshes or pages do not send it again.
        conversationData.initialMessage?.let {
            sendInitialMessage(it)
            conversationData.initialMessage = null
        }
    }

    /**
     * Only clears the loading state. A later scroll or a refresh can request the page again.
     */
    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        isLoading = false
    }

    /**
     * Checks the cases in order: an existing conversation id, then a pending user id sent as a
     * one-element client list, then a pending admin. For example, data holding both a conversation
     * id and a pending user id yields a conversation message.
     */
    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        return when {
            conversationData.hasConversationId -> conversationMessage(conversationData.conversationId, messageText)
            conversationData.hasPendingUserId -> initialWithClients(listOf(conversationData.pendingUserId), messageText)
            conversationData.isPendingUserAdmin() -> initialWithAdmin(messageText)
            else -> throw IllegalStateException("Incorrect ChatConversationData!")
        }
    }

    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")
        val message = createMessageToSend(initialMessage.body)
        // An attachment replaces any existing attachments with a single-item list.
        initialMessage.attachment?.let { message.attachments = mutableListOf(it) }
        messageToSend = message
        sendMessage(message)
    }

    /**
     * Changes the held message's body in place and then sends that same object as the edit
     * request. It is only reached from onSendMessageClicked when editMessage is set.
     */
    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        editMessage?.let { it.body = messageText }
        sendEditMessage(editMessage)
    }

    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(chatMessage)
    }

    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        presenter.requestSendMessage(chatCreateMessage)
    }

    /**
     * Builds one ServerAttachment from the upload result, or with only its type when the upload
     * result is null. It replaces messageToSend's attachments with that single item, clears the
     * uploading mark keyed by messageToSend's randomId, and sends the message.
     */
    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        val list = mutableListOf<ServerAttachment>()

        val uploadedFile = attachmentModel.uploadedFile
        val attachment = ServerAttachment().apply {
            uploadedFile?.let {
                fileName = it.fileName
                thumbnail = it.thumbnail
                displayName = it.displayName
            }
            type = attachmentModel.type
        }

        list.add(attachment)
        messageToSend.attachments = list
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    /**
     * Sends a seen request only when isExistMoreThenOneMessage holds for the adapter items and the
     * message from getLastMessage is not already SEEN.
     */
    private fun onUserInteraction() {
        val listItems = chatAdapter.listItems
        if (isExistMoreThenOneMessage(listItems)) {
            getLastMessage(listItems)?.let {
                if (it.status != MessageStatus.SEEN) {
                    presenter.sendSeenRequest(listItems, conversationData)
                }
            }
        }
    }

    /**
     * Events for other conversations are ignored.
     */
    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")
        if (isTyping.conversationId == conversationData.conversationId) {
            isTypingView.visible()
            // The hide is handed to the shared executor, which is built with
            // SHOW_IS_TYPING_DURATION of 4000 ms.
            IS_TYPING_EXECUTOR.runPending { isTypingView.gone() }
        }
    }

    /**
     * All subscribers in this class use ThreadMode.MAIN, so they can touch views directly. The map
     * opens at DEFAULT_ZOOM_LEVEL 17 at the event's coordinates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        val coordinates = event.coordinates
        openMapApplication(DEFAULT_ZOOM_LEVEL, coordinates.latitude, coordinates.longitude)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(e: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }

    /**
     * Incoming messages are passed to the adapter together with this room's conversation id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(e: ChatMessageReceivedEvent) {
        val chatMessage = e.chatMessage
        chatAdapter.addMessageIfNotExist(chatMessage, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(e: ChatIsTypingEvent) {
        showIsTyping(e.isTypingModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        chatAdapter.markSeenMessages(e.seenModel, conversationData.conversationId)
    }

    /**
     * Stores the message carried by the retry event through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(e: ChatRetryMessageEvent) {
        presenter.saveRetryMessage(e.getRetryMessage())
    }

    /**
     * Clears isLoading so a pending pagination request cannot block the reload, then requests the
     * first page again.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        isLoading = false
        requestMessagesList(null, false)
    }

    /**
     * Hides the activity's own menu group while this screen is shown. isDrawerEnabled below turns
     * off the drawer as well.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    /**
     * The retried message becomes messageToSend, so if it fails again onMessageSentError adds a
     * new retry entry from it.
     */
    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        messageToSend = fromChatMessage(message)
        sendMessage(messageToSend)
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        presenter.removeMessage(message, adapterPosition)
    }

    /**
     * Enters edit mode by putting the body into the input. The next send click goes through
     * editMessage(text), and the stored position is used in onMessageEditSuccess.
     */
    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        editMessage = message
        editMessagePosition = adapterPosition
        messageEdit.setText(message.body)
    }

    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        chatAdapter.removeMessage(adapterPosition)
    }

    /**
     * Hides the typing indicator at once and sends a seen request for the current items.
     */
    override fun updateIsTyping() {
        isTypingView.visibility = View.GONE
        presenter.sendSeenRequest(chatAdapter.listItems, conversationData)
    }

    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else {
            bottomPicker.openPicker()
        }
    }

    /**
     * Only an empty string is rejected, so whitespace-only text is still sent.
     */
    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        if (message.isEmpty()) {
            showToast(context!!, R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)
        } else {
            if (editMessage != null) {
                editMessage(message)
            } else {
                messageToSend = createMessageToSend(message)
                sendMessage(messageToSend)
            }
        }
    }

    /**
     * Starts the attachment flow with an empty-bodied messageToSend. A preview appears at once and
     * is marked as uploading, then the upload finishes in onUploadSuccess or onUploadError.
     */
    override fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")

        val model = AttachmentModel(resourceUri, attachmentType)
        messageToSend = createMessageToSend("")
        val messageForPreview = getMessageForPreview(messageToSend, model, MessageType.SIMPLE, null, account!!.id)
        chatAdapter.addUploadingMessageId(messageForPreview.randomId)
        chatAdapter.add(messageForPreview)
        presenter.upload(model)
    }

    /**
     * Sends right away with no upload step and an empty attachment list. It skips
     * onMessageSending, so the input stays enabled during the request.
     */
    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        messageToSend = createMessageToSend("")
        messageToSend.location = receivedLocation
        messageToSend.attachments = mutableListOf()
        val messageForPreview = getMessageForPreview(messageToSend, null, MessageType.LOCATION, receivedLocation, account!!.id)
        chatAdapter.add(messageForPreview)
        presenter.requestSendMessage(messageToSend)
    }

    /**
     * getChatConversationArgBundle builds the arguments that onCreate reads back under
     * CHAT_CONVERSATION_DATA.
     */
    companion object {
        val TAG = BaseChatRoomFragment::class.java.simpleName
        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"
        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            return Bundle().apply {
                putParcelable(CHAT_CONVERSATION_DATA, conversationData)
            }
        }
        /**
         * At most one is-typing notification is sent per 3000 ms of typing.
         */
        private const val TYPING_LETTER_TIME_INTERVAL = 3000
        private const val SHOW_IS_TYPING_DURATION = 4000
        private const val DEFAULT_ZOOM_LEVEL = 17f
        private const val FIRST_ITEM_POSITION = 0
        /**
         * Lives in the companion object, so all instances of this fragment share one executor, and
         * onDestroyView's cancel affects it for all of them.
         */
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)
    }

    /**
     * Throttles is-typing notifications. With sends at t=0 and t=2000 ms only the first goes out,
     * and a keystroke at t=3500 ms sends again. Without a conversation id nothing is sent and the
     * timestamp stays unchanged.
     */
    private val simpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)

            if (System.currentTimeMillis() - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL) {
                if (conversationData.hasConversationId) {
                    presenter.sendIsTyping(conversationData.conversationId)
                    sentIsTypingTime = System.currentTimeMillis()
                }
            }
        }
    }
}
