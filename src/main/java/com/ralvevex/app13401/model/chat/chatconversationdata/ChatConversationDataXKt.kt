/*
 * Reads and builds ChatConversationData values. pendingUserId carries two sentinels, NO_USER and
 * ADMIN, and any other value is taken as a real user id. The builders create a room keyed in one
 * of three ways: by a pending user, by an existing conversation id, or by the admin marker.
 */
package com.ralvevex.app13401.model.chat.chatconversationdata

import com.ralvevex.app13401.model.account.usermodel.User
import com.ralvevex.app13401.model.account.usermodel.fullName
import com.ralvevex.app13401.model.chat.ChatInitialMessage
import com.ralvevex.app13401.model.chat.MemberType
import com.ralvevex.app13401.model.chat.chatmember.fullName
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13401.model.chat.search.newuserconversation.fullName

const val NO_USER = -1
const val ADMIN = 0

fun ChatConversationData.isPendingUserAdmin(): Boolean = pendingUserId == ADMIN
val ChatConversationData.hasConversationId: Boolean
    get() {
        return conversationId != null
    }

/**
 * True only for a real user id: -1 and 0 give false, while 42 gives true.
 */
val ChatConversationData.hasPendingUserId: Boolean
    get() {
        return pendingUserId != NO_USER && pendingUserId != ADMIN
    }

fun initialChatRoomWithUser(user: NewUserConversationModel): ChatConversationData =
    ChatConversationData(user.fullName, pendingUserId = user.id)

fun initialChatRoomWithUser(user: User) = ChatConversationData(user.fullName(), pendingUserId = user.id)

fun existedChatRoomWithUser(conversation: ChatConversationModel,
                            adminTitle: String): ChatConversationData {
    // Only the first member sets the title. An admin member gets adminTitle, and an empty member
    // list gives an empty title.
    val title = if (conversation.members.isNotEmpty()) {
        val member = conversation.members.first()
        if (member.memberType == MemberType.ADMIN) adminTitle else member.fullName
    } else {
        ""
    }
    // No pendingUserId is passed, so it stays NO_USER and hasPendingUserId is false.
    return ChatConversationData(title, conversation.id)
}

fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?) =
    ChatConversationData(title, initialMessage = initialMessage, pendingUserId = ADMIN)
