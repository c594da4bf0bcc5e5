/*
 * Comment and its writer as the server sends them, read by Gson, plus a check on the writer's
 * kind.
 */
package com.ralvevex.app13401.model.comment.commentmodel

import com.ralvevex.app13401.model.account.OwnerType
import com.google.gson.annotations.SerializedName

/**
 * A comment on a feed post or a gallery item; createdOn is epoch millis. text is replaced in place
 * when the comment is edited.
 */
data class CommentModel(
    @SerializedName("id") val id: Int,
    @SerializedName("text") var text: String,
    @SerializedName("createdOn") val createdOn: Long,
    @SerializedName("ownerType") val ownerType: OwnerType?,
    @SerializedName("commentOwner") val commentOwner: CommentOwner?
)

/**
 * Who wrote a comment.
 */
data class CommentOwner(
    @SerializedName("id") val id: Int,
    @SerializedName("userName") val userName: String?,
    @SerializedName("imageName") val imageName: String?
)

/**
 * True only for OwnerType.CLIENT; a null ownerType or any other kind gives false.
 */
fun CommentModel.isClient(): Boolean = ownerType == OwnerType.CLIENT
