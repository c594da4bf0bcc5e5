package com.ralvevex.app13401.model.eventbus.shop

/**
 * Asks to add the product with its picked components to the cart.
 */
class FinishAddProductEvent
