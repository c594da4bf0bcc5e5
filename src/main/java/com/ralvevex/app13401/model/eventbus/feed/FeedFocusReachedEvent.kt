package com.ralvevex.app13401.model.eventbus.feed

/**
 * Marker class with no fields; any two instances are unequal under default identity equality.
 */
class FeedFocusReachedEvent
