package com.ralvevex.app13401.model.eventbus.feed

import com.ralvevex.app13401.model.feed.FeedModel

/**
 * Single-field value that carries one FeedModel and cannot be reassigned, because the field is a
 * val.
 */
data class FeedReportEvent(val feed: FeedModel)
