package com.ralvevex.app13401.model.feed

import com.ralvevex.app13401.model.account.OwnerType
import com.google.gson.annotations.SerializedName

/**
 * One like of a feed: who gave it, a client or the business.
 */
data class LikeModel(
        @SerializedName("owner") val owner: FeedOwner?,
        @SerializedName("ownerType") val ownerType: OwnerType
)
