package com.ralvevex.app13401.model.shop.productdetails.dimension

/**
 * True when no further unit of the variant can be put in the cart.
 */
fun Dimension.isOutOfStock() = quantityInCart >= quantityValue
