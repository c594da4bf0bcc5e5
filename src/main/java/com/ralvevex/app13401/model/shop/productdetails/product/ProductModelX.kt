/*
 * Helpers that read product pictures and descriptions, and count stock and free ingredient units
 * for the cart.
 */
package com.ralvevex.app13401.model.shop.productdetails.product

import com.ralvevex.app13401.model.history.WishModel
import com.ralvevex.app13401.model.shop.productdetails.component.totalQuantity

fun ProductModel.productPicture() = files.firstOrNull()?.imageName

fun productPicture(wish: WishModel) = wish.files?.firstOrNull()?.imageName

fun ProductModel.firstFile() = files.firstOrNull()

fun ProductModel.simpleDescription() = descriptions?.firstOrNull()?.text

/**
 * Every description section as "title" over its text, sections apart by a blank line.
 */
fun listFormattedDescription(product: ProductModel) = product.descriptions.orEmpty()
        .joinToString("\n\n") { listOfNotNull(it.title, it.text).joinToString("\n") }

/**
 * Out of stock when no variant is left, or, without variants, the product itself.
 */
fun ProductModel.isOutOfStock() =
        if (hasAnyDimension) dimensions!!.none { it.quantityValue > 0 } else quantityValue <= 0

/**
 * The most units of the cart line that can be ordered: the stock of the picked variant, else the
 * product's.
 */
fun ProductModel.availableQuantity() = pickedDimension?.quantityValue ?: quantityValue

fun ProductModel.firstAvailableDimension() = dimensions?.firstOrNull { it.quantityValue > 0 }

/**
 * The allowance left: the free units set on all ingredients are taken off numberOfFreeComponents.
 */
fun ProductModel.availableFreeComponents() = numberOfFreeComponents - components.sumOf { it.selectedFreeCount }

/**
 * Counts the units already picked of each ingredient again against the free allowance: the first
 * numberOfFreeComponents units are free, the rest paid.
 */
fun ProductModel.setupComponentFreeStatus() {
    // Example: with an allowance of 3, and ingredients A and B at 2 units each, A gets 2 free and
    // 0 paid, then B gets 1 free and 1 paid. Ingredients earlier in the list get free units first.
    var freeLeft = numberOfFreeComponents
    components.forEach {
        val picked = it.totalQuantity()
        // maxOf keeps a negative allowance from turning into a negative free count.
        it.selectedFreeCount = minOf(picked, maxOf(freeLeft, 0))
        // Each ingredient's total picked units stay the same; only the split between free and paid
        // changes.
        it.selectedNotFreeCount = picked - it.selectedFreeCount
        freeLeft -= it.selectedFreeCount
    }
}

/**
 * Keeps the ingredients with at least one unit picked as the product's picked ones.
 */
fun ProductModel.fillPickedSubProducts() {
    pickedComponents = components.filter { it.totalQuantity() > 0 }
}
