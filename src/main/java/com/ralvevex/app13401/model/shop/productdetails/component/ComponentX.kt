/*
 * Small helpers for an ingredient's picture, its picked units and its free marking.
 */
package com.ralvevex.app13401.model.shop.productdetails.component

fun Component.productPicture() = files?.firstOrNull()?.imageName

fun Component.totalQuantity() = selectedFreeCount + selectedNotFreeCount

fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    freeCurrencyId = if (isFree) currencyId else null
}
