/*
 * User row of the chat search, read by Gson, with a helper that builds its display name.
 */
package com.ralvevex.app13401.model.chat.search.newuserconversation

import com.ralvevex.app13401.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName

/**
 * A user found by the chat search with whom no conversation exists yet.
 */
data class NewUserConversationModel(
    @SerializedName("id") val id: Int,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("imageName") val imageName: String?
) : BaseChatSearchModel() {

    /**
     * Fixed at 1, which tells it apart from conversation rows, which return 0.
     */
    override val viewType: Int
        get() = 1 // ChatSearchAdapter.USER_VIEW_TYPE
}

/**
 * Joins the present name parts with a space, so null and "Lee" give "Lee", and two nulls give an
 * empty string.
 */
val NewUserConversationModel.fullName: String
    get() = listOfNotNull(firstName, lastName).joinToString(" ")
