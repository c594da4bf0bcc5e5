package com.ralvevex.app13401.model.shop

/**
 * Asks to open the cart.
 */
class GoToCartEvent
