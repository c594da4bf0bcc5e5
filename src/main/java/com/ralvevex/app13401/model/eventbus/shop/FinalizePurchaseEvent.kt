package com.ralvevex.app13401.model.eventbus.shop

/**
 * Asks the checkout to send the purchase, once missing account fields are filled.
 */
class FinalizePurchaseEvent
