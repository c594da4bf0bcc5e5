package com.ralvevex.app13401.model.comment.newcomment

import com.google.gson.annotations.SerializedName

/**
 * Body of GalleryApi.postGalleryComment: the album item commented on and the text.
 */
data class GalleryNewCommentModel(
    @SerializedName("albumFileId") val albumFileId: Int,
    @SerializedName("text") val text: String
)
