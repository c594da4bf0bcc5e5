package com.ralvevex.app13401.model.eventbus.shop

import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel

/**
 * Tells that the wish button of a product was tapped.
 */
data class WishButtonClickedEvent(val product: ProductModel)
