package com.ralvevex.app13401.model.history

import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName

/**
 * A product on the wish list; wishId is the paging cursor, productId opens the product.
 */
data class WishModel(
        @SerializedName("wishId") val wishId: Int,
        @SerializedName("productId") val productId: Int,
        @SerializedName("name") val name: String?,
        @SerializedName("prices") val prices: List<Price>,
        @SerializedName("files") val files: List<GeekFile>?
)
