package com.ralvevex.app13401.model.comment

import com.google.gson.annotations.SerializedName

/**
 * Body of the edit-comment calls: the comment's id and its new text.
 */
data class EditCommentModel(
    @SerializedName("id") val id: Int,
    @SerializedName("text") val text: String
)
