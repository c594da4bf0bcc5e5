/*
 * Wraps an album item id for a like toggle, sent under ablumFileId.
 */
package com.ralvevex.app13401.model.gallery

import com.google.gson.annotations.SerializedName

data class ToggleAlbumItemLikeModel(
        @SerializedName("ablumFileId") val albumItemId: Int
)
