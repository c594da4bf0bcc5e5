package com.ralvevex.app13401.model.eventbus.shop

/**
 * Asks to go back to the shop's categories.
 */
class GoToShopCategoriesEvent
