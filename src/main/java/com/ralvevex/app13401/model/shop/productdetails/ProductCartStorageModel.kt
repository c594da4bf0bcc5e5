package com.ralvevex.app13401.model.shop.productdetails

import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel

/**
 * The cart as kept in the local database between runs.
 */
class ProductCartStorageModel(var productModels: List<ProductModel> = listOf())
