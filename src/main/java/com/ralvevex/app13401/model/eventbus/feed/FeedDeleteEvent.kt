/*
 * Wraps one FeedModel; two instances are equal when their feeds are equal.
 */
package com.ralvevex.app13401.model.eventbus.feed

import com.ralvevex.app13401.model.feed.FeedModel

data class FeedDeleteEvent(val feed: FeedModel)
