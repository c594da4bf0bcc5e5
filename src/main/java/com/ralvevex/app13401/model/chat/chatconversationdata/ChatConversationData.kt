/*
 * Describes a chat room as a parcelable title with an optional conversation id, opening message
 * and recipient.
 */
package com.ralvevex.app13401.model.chat.chatconversationdata

import android.os.Parcelable
import com.ralvevex.app13401.model.chat.ChatInitialMessage
import kotlinx.android.parcel.Parcelize

/**
 * pendingUserId defaults to NO_USER (-1), while ADMIN (0) marks a room with the admin.
 */
@Parcelize
data class ChatConversationData @JvmOverloads constructor(var title: String,
                                var conversationId: String? = null,
                                var initialMessage: ChatInitialMessage? = null,
                                var pendingUserId: Int = NO_USER) : Parcelable
