/*
 * Request body that names a single product by its id.
 */
package com.ralvevex.app13401.model.shop

import com.google.gson.annotations.SerializedName

data class ProductIdModel(@SerializedName("productId") val productId: Int)
