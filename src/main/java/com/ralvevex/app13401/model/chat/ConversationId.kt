/*
 * Body or payload that names one chat conversation by its id.
 */
package com.ralvevex.app13401.model.chat

import com.google.gson.annotations.SerializedName

data class ConversationId(@SerializedName("conversationId") val conversationId: String?)
