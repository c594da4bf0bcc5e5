/*
 * Wraps one FeedModel as a value; copy, equals and hashCode come from the data class.
 */
package com.ralvevex.app13401.model.eventbus.feed

import com.ralvevex.app13401.model.feed.FeedModel

data class FeedEditEvent(val feed: FeedModel)
