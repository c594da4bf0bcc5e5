package com.ralvevex.app13401.model.eventbus.shop

/**
 * Tells that a purchase was deleted from the history.
 */
class PurchaseDeletedEvent
