/*
 * Backs a chat RecyclerView with one mutable list of date headers and messages, where index 0
 * holds the newest entry, and maps each entry to one of fifteen view types. Callers change the
 * list through methods such as addAll, add, addMessageIfNotExist and removeMessage, and most of
 * these end with notifyDataSetChanged. getItemViewType picks a type from the item's type flag, the
 * message kind, the attachment count and who sent it. onCreateViewHolder then builds the matching
 * holder, mostly through the template on menuController, and onBindViewHolder casts the holder
 * back and binds it. Upload state, the selected position and the AudioView that is playing are
 * kept here and passed into those binds.
 */
package com.ralvevex.app13401.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.chat.ChatSeenModel
import com.ralvevex.app13401.model.chat.DateItem
import com.ralvevex.app13401.model.chat.ListItem
import com.ralvevex.app13401.model.chat.MessageStatus
import com.ralvevex.app13401.model.chat.MessageType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13401.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.app13401.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13401.util.addNewDateMessageGroup
import com.ralvevex.app13401.util.getLastMessage
import com.ralvevex.app13401.util.getMessageBackgroundType
import com.ralvevex.app13401.util.isMessageFromNewDate
import com.ralvevex.app13401.view.audioplayer.AudioView

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * The two constructor values are handed to the holders it creates; the adapter itself calls only
 * updateIsTyping on the callback.
 */
class ChatRoomAdapter(internal val menuController: MenuController,
                      internal val onMessageItemClicked: MessagesActionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // List item type 0 is a date item, type 1 is a chat message
    val listItems: ArrayList<ListItem> = ArrayList()
    /**
     * Holds randomId values rather than server ids, because onBindViewHolder looks up upload state
     * with item.randomId, so callers must pass the same key.
     */
    private val loadingMessagesIds = hashSetOf<String>()
    /**
     * Only the own plain-text holder receives this as a selected flag; it stays -1 until
     * selectItem is first called.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    /**
     * The one audio view treated as playing, so that starting another clip can stop it first.
     */
    private var currentAudioView: AudioView? = null

    /**
     * Posts no notification, so the spinner appears only when the row is next bound.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }

    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        // The full refresh rebinds every visible own-media row, so the finished upload loses its
        // indicator without the caller knowing its position.
        notifyDataSetChanged()
    }

    private fun isUploading(messageId: String) = loadingMessagesIds.contains(messageId)

    /**
     * Inserted at the front as a block, in the order given, ahead of everything already loaded.
     */
    fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }

    /**
     * A first page replaces the list, while a later page (isPagination true) is appended at the
     * end, which is the oldest side because new messages go in at index 0.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean) {
        if (!isPagination)
            listItems.clear()
        listItems.addAll(chatMessages)
        notifyDataSetChanged()
    }

    fun add(message: ChatMessage) {
        listItems.add(0, message)
        notifyDataSetChanged()
    }

    fun filterMessageAttachments() {
        // Only items with type 1 are cast to ChatMessage, so date entries are never checked.
        listItems.filter { it.type == 1 }.forEach { filterMessageAttachments(it as ChatMessage) }
    }

    /**
     * The position is an index into listItems, the same index the adapter positions use.
     */
    fun removeMessage(position: Int) {
        listItems.removeAt(position)
        notifyDataSetChanged()
    }

    // Groups the attachments by kind; an unexpected type fails with IllegalArgumentException
    private fun filterMessageAttachments(message: ChatMessage) {
        val imageVideoYoutubeAttachments = ArrayList<ServerAttachment>()
        val fileAttachments = ArrayList<ServerAttachment>()
        val audioAttachments = ArrayList<ServerAttachment>()
        if (!message.attachments.isNullOrEmpty()) {
            message.attachments!!.forEach {
                when (it.type) {
                    ServerAttachmentType.IMAGE, ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> imageVideoYoutubeAttachments.add(it)
                    ServerAttachmentType.FILE -> fileAttachments.add(it)
                    ServerAttachmentType.AUDIO -> audioAttachments.add(it)
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }

    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        Timber.d("markSeenMessages")
        // A seen event for another conversation is ignored; the status is changed in place, and
        // rows show it when they are next bound.
        if (seenModel.conversationId == conversationId) {
            listItems.filter { it.type == 1 && (it as ChatMessage).id == seenModel.messageId }
                    .forEach { (it as ChatMessage).status = MessageStatus.SEEN }
        }
    }

    /**
     * Moves the message to the newest slot instead of keeping its old index, and runs no
     * date-header check.
     */
    private fun updateMessage(foundMessage: ChatMessage, newMessage: ChatMessage) {
        listItems.remove(foundMessage)
        listItems.add(0, newMessage)
        notifyDataSetChanged()
    }

    /**
     * Replaces the item at the same index, so only that one row needs to be redrawn.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }

    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        Timber.d("addMessageIfNotExist, message $message")
        // Matches on randomId, which lets a message confirmed by the server replace the local copy
        // that was shown while it was sending.
        val foundMessage = listItems.firstOrNull { it.type == 1 && (it as ChatMessage).randomId == message.randomId } as ChatMessage?
        if (foundMessage != null && foundMessage.status == MessageStatus.NOT_SENT) {
            listItems.remove(foundMessage)
            insertFirstAndScroll(message)
            return
        }
        when {
            // Any other status on a match only swaps the object and moves it to index 0.
            foundMessage != null -> updateMessage(foundMessage, message)
            // A new message is shown only if it belongs to the open conversation; otherwise the
            // call does nothing.
            message.conversationId == conversationId -> {
                insertFirstAndScroll(message)
                if (message.status == MessageStatus.NOT_SENT) {
                    // A new message that arrives already unsent triggers a retry through the event
                    // bus, not through the callback.
                    EventBus.getDefault().post(ChatRetryMessageEvent(message))
                }
            }
        }
    }

    private fun insertFirstAndScroll(message: ChatMessage) {
        // Runs before the insert, so a message with an unexpected attachment type throws before
        // the list changes.
        filterMessageAttachments(message)
        listItems.add(0, message)
        val lastMessage = getLastMessage(listItems)
        // getLastMessage and isMessageFromNewDate decide whether the message starts a new day
        // compared with the entries already listed; if it does, addNewDateMessageGroup adds the
        // header.
        if (isMessageFromNewDate(message, lastMessage)) {
            addNewDateMessageGroup(message, listItems)
        }
        notifyDataSetChanged()
        onMessageItemClicked.updateIsTyping()
    }

    fun updateDates(newItems: List<ListItem>) {
        val removeList = arrayListOf<ListItem>()
        // Items are matched with equals against newItems and then removed together, so every entry
        // equal to one in newItems is dropped.
        listItems.filter { newItems.contains(it) }.forEach { removeList.add(it) }
        listItems.removeAll(removeList)
        notifyDataSetChanged()
    }

    fun clear() {
        // This is the one mutator that posts no change notification, so the caller must refresh
        // the view.
        listItems.clear()
    }

    override fun getItemViewType(position: Int): Int {
        val item = listItems[position]
        when (item.type) {
            // Type 0 is a date header and is never cast; every other type value is assumed to be a
            // ChatMessage.
            0 -> return VIEW_TYPE_DATE
            else -> {
                val message = item as ChatMessage
                return when (message.messageType) {
                    // Every messageType other than SIMPLE is drawn with the location layouts,
                    // chosen only by ownership.
                    MessageType.SIMPLE -> if (message.hasOnlyOneAttachment()) getMessageViewType(message) else getPreviewMessageViewType(message)
                    else -> if (message.isOwn) VIEW_TYPE_MY_LOCATION_MESSAGE else VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
                }
            }
        }
    }

    /**
     * For example, an own message whose only attachment is AUDIO returns 6, and the same message
     * from someone else returns 7.
     */
    private fun getMessageViewType(message: ChatMessage): Int {
        val attachment = message.getFirstAttachment()
        val isMyMessage = message.isOwn
        when (attachment?.type) {
            ServerAttachmentType.IMAGE -> return if (isMyMessage) VIEW_TYPE_MY_IMAGE_MESSAGE else VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
            ServerAttachmentType.VIDEO -> return if (isMyMessage) VIEW_TYPE_MY_VIDEO_MESSAGE else VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
            ServerAttachmentType.AUDIO -> return if (isMyMessage) VIEW_TYPE_MY_AUDIO_MESSAGE else VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
            ServerAttachmentType.FILE -> return if (isMyMessage) VIEW_TYPE_MY_FILE_MESSAGE else VIEW_TYPE_SOMEBODY_FILE_MESSAGE
            ServerAttachmentType.YOUTUBE -> return if (isMyMessage) VIEW_TYPE_MY_YOUTUBE_LINK else VIEW_TYPE_SOMEBODY_YOUTUBE_LINK
            else -> {}
        }
        // Reached when the first attachment is null or has a type not listed above.
        throw IllegalStateException("Unknown type of file $attachment")
    }

    /**
     * A message that is not a single attachment is drawn from attachmentModel when that model is
     * present, and as plain text when it is not.
     */
    private fun getPreviewMessageViewType(message: ChatMessage): Int {
        val preview = message.attachmentModel
        if (preview != null) {
            return when (preview.type) {
                // The preview branch returns the own-message variants whatever the value of isOwn.
                ServerAttachmentType.IMAGE -> VIEW_TYPE_MY_IMAGE_MESSAGE
                ServerAttachmentType.VIDEO -> VIEW_TYPE_MY_VIDEO_MESSAGE
                ServerAttachmentType.AUDIO -> VIEW_TYPE_MY_AUDIO_MESSAGE
                ServerAttachmentType.FILE -> VIEW_TYPE_MY_FILE_MESSAGE
                ServerAttachmentType.YOUTUBE -> VIEW_TYPE_MY_YOUTUBE_LINK
                else -> throw IllegalStateException("Unknown type of file $preview")
            }
        }
        // With no preview model, only ownership decides between the two plain-text layouts.
        if (!message.isOwn) {
            return VIEW_TYPE_SOMEBODY_MESSAGE
        }
        return VIEW_TYPE_MY_MESSAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder $viewType")
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Own-message holders get the action callback, while the holders for other people's
            // messages do not.
            VIEW_TYPE_MY_MESSAGE -> menuController.mainTemplate.getChatRoomMyMessageViewHolder(menuController, parent, onMessageItemClicked)
            // This holder and the date holder are inflated here from layout ids on the template;
            // the rest come from template factory methods.
            VIEW_TYPE_SOMEBODY_MESSAGE -> SomebodyMessageViewHolder(inflater.inflate(menuController.mainTemplate.getChatRoomSomebodyMessageLayoutId(), parent, false), menuController)
            VIEW_TYPE_MY_IMAGE_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleImageViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            VIEW_TYPE_DATE -> return DateViewHolder(inflater.inflate(menuController.mainTemplate.getChatRoomDateLayoutId(), parent, false))
            // YouTube links share the video holders, so onBindViewHolder must cast them to the
            // same video types.
            VIEW_TYPE_MY_VIDEO_MESSAGE, VIEW_TYPE_MY_YOUTUBE_LINK -> menuController.mainTemplate.getChatRoomMyVideoViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE, VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> menuController.mainTemplate.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            VIEW_TYPE_MY_AUDIO_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleAudioViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            VIEW_TYPE_MY_FILE_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleFileViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            VIEW_TYPE_MY_LOCATION_MESSAGE -> menuController.mainTemplate.getChatRoomMyLocationViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodyLocationViewHolder(menuController, parent)
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $holder")
        // The branches follow holder.itemViewType, which matches getItemViewType at this position
        // as long as the list has not changed since the last notify.
        when (holder.itemViewType) {
            VIEW_TYPE_DATE -> (holder as DateViewHolder).bind(listItems[position] as DateItem)
            else -> {
                val item = listItems[position] as ChatMessage
                when (holder.itemViewType) {
                    // Background type depends on the neighbouring items, so inserting or removing
                    // a message can change how the rows next to it look.
                    VIEW_TYPE_MY_MESSAGE -> (holder as BaseMyMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), lastSelectedPosition == position)
                    VIEW_TYPE_SOMEBODY_MESSAGE -> (holder as SomebodyMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
                    // Own media rows also receive whether their randomId is currently uploading.
                    VIEW_TYPE_MY_IMAGE_MESSAGE -> (holder as BaseMySingleImageMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), isUploading(item.randomId))
                    VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> (holder as BaseSomebodySingleImageMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
                    VIEW_TYPE_MY_VIDEO_MESSAGE, VIEW_TYPE_MY_YOUTUBE_LINK -> (holder as BaseMySingleVideoMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), isUploading(item.randomId))
                    VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE, VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> (holder as BaseSomebodySingleVideoMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
                    // Each bind passes a new listener, and all of them update the one
                    // currentAudioView field shared by the adapter.
                    VIEW_TYPE_MY_AUDIO_MESSAGE -> (holder as BaseMySingleAudioMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), isUploading(item.randomId), onAudioPlayPauseClicked())
                    VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> (holder as BaseSomebodySingleAudioMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), onAudioPlayPauseClicked())
                    VIEW_TYPE_MY_FILE_MESSAGE -> (holder as BaseMySingleFileMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), isUploading(item.randomId))
                    VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> (holder as BaseSomebodySingleFileMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
                    VIEW_TYPE_MY_LOCATION_MESSAGE -> (holder as BaseMyLocationMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
                    VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> (holder as BaseSomebodyLocationMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
                }
            }
        }
    }

    fun selectItem(position: Int) {
        // Both the new and the old position are redrawn before the field is updated, so the old
        // row loses its highlight and the new row gains it.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    override fun getItemCount() = listItems.size

    /**
     * Ensures at most one clip plays at a time: clicking B while A is tracked calls stop on A and
     * then tracks B.
     */
    private fun onAudioPlayPauseClicked() = object : AudioView.OnPlayPauseClickListener {
        override fun onPlayPauseClicked(audioView: AudioView) {
            stopPlaying(audioView)
            currentAudioView = audioView
        }
    }

    private fun stopPlaying(audioView: AudioView) {
        // Clicking the view that is already tracked does not stop it, so that view handles its own
        // pause.
        if (currentAudioView != null && currentAudioView != audioView) {
            currentAudioView!!.stop()
        }
    }

    /**
     * Stops the tracked view but keeps the reference, so the next play click compares against it.
     */
    fun stopPlaying() {
        currentAudioView?.stop()
    }

    /**
     * The adapter itself calls only updateIsTyping, after each front insert; the other methods are
     * handed to the own-message holders it creates.
     */
    interface MessagesActionCallback {

        fun selectMessage(adapterPosition: Int)

        fun onRetryClicked(message: ChatMessage)

        fun removeMessage(message: ChatMessage, adapterPosition: Int)

        fun editMessage(message: ChatMessage, adapterPosition: Int)

        fun updateIsTyping()
    }

    companion object {
        /**
         * RecyclerView pools holders by these ids, so every value must be distinct and every one
         * of them needs a branch in both onCreateViewHolder and onBindViewHolder.
         */
        private const val VIEW_TYPE_MY_MESSAGE = 0
        private const val VIEW_TYPE_SOMEBODY_MESSAGE = 1

        private const val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        private const val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3

        private const val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        private const val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5

        private const val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        private const val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7

        private const val VIEW_TYPE_MY_FILE_MESSAGE = 8
        private const val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9

        /**
         * Sits among the message ids but is returned only for type 0 items.
         */
        private const val VIEW_TYPE_DATE = 10

        private const val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        private const val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12

        /**
         * The YouTube ids are kept apart from video even though they build and bind the same
         * holders.
         */
        private const val VIEW_TYPE_MY_YOUTUBE_LINK = 13
        private const val VIEW_TYPE_SOMEBODY_YOUTUBE_LINK = 14

        /**
         * Public so that callers can compare with it or reset a selection.
         */
        const val NO_SELECTED_POSITION = -1
    }
}
