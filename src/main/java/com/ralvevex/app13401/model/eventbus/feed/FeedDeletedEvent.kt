/*
 * Marker class with no fields; it carries no data, so instances differ only by identity.
 */
package com.ralvevex.app13401.model.eventbus.feed

class FeedDeletedEvent
