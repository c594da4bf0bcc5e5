package com.ralvevex.app13401.model.eventbus.feed

import com.ralvevex.app13401.model.feed.FeedModel

/**
 * Holds one FeedModel; the data class generates equals, hashCode and toString from that field.
 */
data class FeedLikeEvent(val feed: FeedModel)
