package com.ralvevex.app13401.model.eventbus.shop

import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel

/**
 * Asks to delete a purchase from the history.
 */
data class PurchaseDeleteEvent(val purchase: PurchaseModel)
