/*
 * Body naming the feed whose like is toggled.
 */
package com.ralvevex.app13401.model.feed

import com.google.gson.annotations.SerializedName

data class ToggleFeedLikeModel(@SerializedName("feedId") val feedId: Int)
