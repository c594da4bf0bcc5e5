package com.ralvevex.app13401.model.eventbus.shop

/**
 * Tells that a wish was deleted from the wish list.
 */
class WishDeletedEvent
