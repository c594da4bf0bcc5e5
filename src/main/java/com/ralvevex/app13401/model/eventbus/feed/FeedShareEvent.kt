package com.ralvevex.app13401.model.eventbus.feed

import com.ralvevex.app13401.model.feed.FeedModel

/**
 * Carries one FeedModel; it is immutable because its only field is a val.
 */
data class FeedShareEvent(val feed: FeedModel)
