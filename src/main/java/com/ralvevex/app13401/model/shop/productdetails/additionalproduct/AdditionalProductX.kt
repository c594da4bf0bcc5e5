/*
 * The product's picture: the first file's image name, or null when there are no files.
 */
package com.ralvevex.app13401.model.shop.productdetails.additionalproduct

fun AdditionalProduct.productPicture() = files.firstOrNull()?.imageName
