package com.ralvevex.app13401.model.feed

import com.google.gson.annotations.SerializedName

/**
 * The like count of one feed, kept while its comments are open so the list can be updated after.
 */
data class FeedModelMock(
        @SerializedName("id") val id: Int,
        @SerializedName("likesCount") val likesCount: Int
)
