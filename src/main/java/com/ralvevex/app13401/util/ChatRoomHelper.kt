/*
 * Prepares chat-room message lists and styles their bubbles. Messages are grouped by the key
 * getDate returns and then flattened newest day first, with each day's messages followed by its
 * DateItem, so index 0 holds the newest entry. addNewDateMessageGroup and getLastMessage both rely
 * on this head-first order. getMessageBackgroundType compares an item's neighbours to pick a
 * BackgroundType, and the setup functions turn that type into drawables, corner radii and avatar
 * visibility.
 */
package com.ralvevex.app13401.util

import android.view.View
import androidx.cardview.widget.CardView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.fragment.chat.room.BackgroundType.BOTTOM
import com.ralvevex.app13401.fragment.chat.room.BackgroundType.MIDDLE
import com.ralvevex.app13401.fragment.chat.room.BackgroundType.SINGLE
import com.ralvevex.app13401.fragment.chat.room.BackgroundType.TOP
import com.ralvevex.app13401.model.Location
import com.ralvevex.app13401.model.chat.DateItem
import com.ralvevex.app13401.model.chat.ListItem
import com.ralvevex.app13401.model.chat.MemberType
import com.ralvevex.app13401.model.chat.MessageStatus
import com.ralvevex.app13401.model.chat.MessageType
import com.ralvevex.app13401.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13401.model.chat.chatmember.ChatMember
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.Date
import java.util.TreeMap

/**
 * Date items count toward this threshold, because the lists mix DateItem and ChatMessage entries.
 */
private const val MIN_SIZE_OF_ITEMS_LIST = 2

/**
 * Example: messages from day A and a later day B give [B's messages, DateItem(B), A's messages,
 * DateItem(A)]. Within a day, messages keep their input order.
 */
fun consolidateMessages(messages: List<ChatMessage>): List<ListItem> {
    val consolidatedItems = mutableListOf<ListItem>()
    val mappedData = groupDataIntoHashMap(messages)
    val keys = ArrayList<Date>(mappedData.keys)
    val lastIndex = keys.size - 1
    // The TreeMap returns keys in ascending order, so walking down from the last index emits the
    // newest day first.
    for (index in lastIndex downTo 0) {
        val date = keys[index]
        val dateItem = DateItem()
        dateItem.date = date
        val messagesForChat = mappedData[date]!!
        consolidatedItems += messagesForChat
        consolidatedItems += dateItem
    }

    return consolidatedItems
}

/**
 * lastMessage must be non-null. The two getDate results are compared with equals, so any
 * difference counts as a new date.
 */
fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    val dateOfNewMsg = getDate(newChatMessage.createdOn)
    val dateLastMsg = getDate(lastMessage!!.createdOn)

    return dateOfNewMsg != dateLastMsg
}

/**
 * The newest entry sits at index 0, so the first message found is the most recent one.
 */
fun getLastMessage(listItems: List<ListItem>): ChatMessage? {
    // item type 1 is a chat message
    return listItems.firstOrNull { it.type == 1 } as ChatMessage?
}

/**
 * Date items count toward the size: one message plus its DateItem (size 2) gives false, and three
 * items give true.
 */
fun isExistMoreThenOneMessage(listItems: List<ListItem>): Boolean {
    return !isEmptyOrNullCollection(listItems) && listItems.size > MIN_SIZE_OF_ITEMS_LIST
}

/**
 * Builds a local preview flagged as a system message. It is stamped with the current time and
 * owned by a CLIENT member with userId. conversationId must be non-null.
 */
fun getMessageForPreview(chatCreateMessage: ChatCreateMessage, attachmentModel: AttachmentModel?,
        messageType: MessageType, location: Location?, userId: Int) : ChatMessage {
    // An attachment becomes a single ServerAttachment whose fileName is the local file URI string.
    // Without an attachment model, attachments stays null.
    return ChatMessage(createdOn = System.currentTimeMillis(), systemMessage = true, status = MessageStatus.NOT_SENT,
        owner = ChatMember(userId, MemberType.CLIENT), messageType = messageType, conversationId = chatCreateMessage.conversationId!!,
        randomId = chatCreateMessage.randomId, body = chatCreateMessage.body, location = location, members = chatCreateMessage.members,
        attachments = attachmentModel?.let { listOf(ServerAttachment(fileName = it.fileUri.toString(), type = it.type)) })
}

/**
 * SINGLE rounds all four corners. The other types zero one or two radii: the first and third
 * arguments for other people's messages, the second and fourth for the user's own, so each
 * sender's flattened corners stay on one side.
 */
fun setupImageMsgBackground(menuController: MenuController, imageView: SelectableRoundedImageView,
        messageBackgroundType: BackgroundType, isMineMsg : Boolean) {
    val chatRoomImgCornerRadiusDp = menuController.mainTemplate.getChatRoomImgCornerRadiusDp(menuController.activity)
    when (messageBackgroundType) {
        BackgroundType.SINGLE -> imageView.setCornerRadiiDP(chatRoomImgCornerRadiusDp, chatRoomImgCornerRadiusDp,
            chatRoomImgCornerRadiusDp, chatRoomImgCornerRadiusDp)

        BackgroundType.TOP -> {
            return if (isMineMsg) {
                imageView.setCornerRadiiDP(chatRoomImgCornerRadiusDp, 0f, chatRoomImgCornerRadiusDp,
                    chatRoomImgCornerRadiusDp)
            } else {
                imageView.setCornerRadiiDP(0f, chatRoomImgCornerRadiusDp,
                    chatRoomImgCornerRadiusDp, chatRoomImgCornerRadiusDp)
            }
        }

        BackgroundType.BOTTOM -> {
            return if (isMineMsg) {
                imageView.setCornerRadiiDP(chatRoomImgCornerRadiusDp, chatRoomImgCornerRadiusDp,
                    chatRoomImgCornerRadiusDp, 0f)
            } else {
                imageView.setCornerRadiiDP(chatRoomImgCornerRadiusDp, chatRoomImgCornerRadiusDp,
                    0f, chatRoomImgCornerRadiusDp)
            }
        }

        BackgroundType.MIDDLE -> {
            return if (isMineMsg) {
                imageView.setCornerRadiiDP(chatRoomImgCornerRadiusDp, 0f, chatRoomImgCornerRadiusDp,
                    0f)
            } else {
                imageView.setCornerRadiiDP(0f, chatRoomImgCornerRadiusDp,
                    0f, chatRoomImgCornerRadiusDp)
            }
        }
    }
}

/**
 * Delegates with a null avatar view, so the safe calls in the SINGLE and TOP branches do nothing.
 */
fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType,
        messageView: View, isMineMsg: Boolean) {
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType,
        messageView: View, userLogo: CardView?, isMineMsg: Boolean) {
    val mainTemplate = menuController.mainTemplate
    // SINGLE and TOP always show the avatar. MIDDLE and BOTTOM leave its visibility to the
    // template, based on who sent the message.
    when (backgroundType) {
        BackgroundType.SINGLE -> {
            val bgDrawable = if (isMineMsg) mainTemplate.getChatRoomMineSingleBgDrawable()
                        else mainTemplate.getChatRoomOtherSingleBgDrawable()
            messageView.setBackgroundResource(bgDrawable)
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.TOP -> {
            val bgDrawable = if (isMineMsg) mainTemplate.getChatRoomMineTopBgDrawable()
                    else mainTemplate.getChatRoomOtherTopBgDrawable()
            messageView.setBackgroundResource(bgDrawable)
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.MIDDLE -> {
            val bgDrawable = if (isMineMsg) mainTemplate.getChatRoomMineMiddleBgDrawable()
                    else mainTemplate.getChatRoomOtherMiddleBgDrawable()
            messageView.setBackgroundResource(bgDrawable)
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
        BackgroundType.BOTTOM -> {
            val bgDrawable = if (isMineMsg) mainTemplate.getChatRoomMineBottomBgDrawable()
                    else mainTemplate.getChatRoomOtherBottomBgDrawable()
            messageView.setBackgroundResource(bgDrawable)
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
    }
}

/**
 * The item at position must be a ChatMessage or the cast fails. Example: same-owner messages at 4,
 * 5 and 6, between other senders at 3 and 7, yield TOP, MIDDLE and BOTTOM.
 */
fun getMessageBackgroundType(listItems: List<ListItem>, position: Int): BackgroundType {
    val backgroundType: BackgroundType
    val prevMessage: ListItem? = if (position - 1 < 0) null else listItems[position - 1]
    val nextMessage: ListItem? = if (position + 1 < listItems.size) listItems[position + 1] else null
    val currentMessage = listItems[position] as ChatMessage

    // item type 1 is a chat message
    if (prevMessage == null) {
        if (nextMessage == null) {
            backgroundType = SINGLE
        } else {
            // At index 0 the message opens a group only if the next item is a message from the
            // same owner. A DateItem neighbour counts as a different sender.
            backgroundType = if (nextMessage.type == 1
                    && (nextMessage as ChatMessage).owner.id == currentMessage.owner.id) TOP else SINGLE
        }
    } else {
        if (nextMessage == null) {
            backgroundType = TOP
        } else {
            val previousMessageSameUser = prevMessage.type == 1
                    && (prevMessage as ChatMessage).owner.id == currentMessage.owner.id

            val nextMessageSameUser = nextMessage.type == 1
                    && (nextMessage as ChatMessage).owner.id == currentMessage.owner.id

            // In the mixed cases, a match with only the previous item gives BOTTOM and a match
            // with only the next item gives TOP.
            if (!previousMessageSameUser && !nextMessageSameUser) {
                backgroundType = SINGLE
            } else {
                backgroundType = if (previousMessageSameUser && nextMessageSameUser) MIDDLE else
                    if (previousMessageSameUser) BOTTOM else TOP
            }
        }
    }

    return backgroundType
}

/**
 * Both inserts go to index 0, so the message ends up first and its DateItem second. This is the
 * same message-then-date order that consolidateMessages produces.
 */
fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val dateOfNewMsg = getDate(message.createdOn)
    val dateItem = DateItem()
    dateItem.date = dateOfNewMsg
    listItems.add(0, dateItem)
    listItems.add(0, message)
}

/**
 * The TreeMap keeps the day keys in Date order, which consolidateMessages walks in reverse. Each
 * key's list holds its messages in input order.
 */
private fun groupDataIntoHashMap(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val groupedHashMap = TreeMap<Date, MutableList<ChatMessage>>()
    for (chatMessage in chatMessages) {
        val date = getDate(chatMessage.createdOn)
        if (groupedHashMap.containsKey(date)) {
            groupedHashMap[date]?.add(chatMessage)
        } else {
            val list = mutableListOf(chatMessage)
            groupedHashMap[date] = list
        }
    }

    return groupedHashMap
}
