package com.ralvevex.app13401.model.comment.newcomment

import com.google.gson.annotations.SerializedName

/**
 * Body of FeedApi.postComment: the post commented on and the text.
 */
data class FeedNewCommentModel(
    @SerializedName("feedId") val feedId: Int,
    @SerializedName("text") val text: String
)
