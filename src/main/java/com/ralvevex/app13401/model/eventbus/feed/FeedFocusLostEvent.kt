/*
 * Marker class with no fields, so only its type can tell it apart from other objects.
 */
package com.ralvevex.app13401.model.eventbus.feed

class FeedFocusLostEvent
