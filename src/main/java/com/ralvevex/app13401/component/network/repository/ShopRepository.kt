/*
 * Exposes the shop server calls (wishlist add and remove, purchase deletion, category browsing,
 * paged category products, product details, coupon discounts and purchases) as callback-style
 * methods. Each method makes one ShopApi call and hands the result to runAsync, or to
 * runWithoutResultAsync when no payload is expected. Along with it go the caller's coroutine
 * context, the callbacks and the shared TokenErrorHandler. Apart from the two injected
 * dependencies, no state is kept between calls.
 */
package com.ralvevex.app13401.component.network.repository

import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.ShopApi
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.shop.ProductIdModel
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.model.shop.coupon.CouponModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

class ShopRepository(private val shopApi : ShopApi,
                     private val tokenErrorHandler : TokenErrorHandler) {

    fun deletePurchase(
                       purchaseId : Int,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        // Deletion only reports success or failure, so onSuccess takes no arguments.
        shopApi.deletePurchase(purchaseId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteProductFromWishlist(
                                  productId: Int,
                                  coroutineContext: CoroutineContext,
                                  onSuccess: () -> Unit,
                                  onFailed: (Int, String?) -> Unit) {
        // Removal sends the bare product id, whereas addProductToWishlist below sends the id
        // wrapped in a ProductIdModel body.
        shopApi.deleteProductFromWishlist(productId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun addProductToWishlist(
                             model : ProductIdModel,
                             coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit,
                             onFailed: (Int, String?) -> Unit) {
        // The caller builds the ProductIdModel, and it is forwarded unchanged.
        shopApi.addProductToWishlist(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The named callback parameters show what the (Int, String?) failure pair used throughout
     * means: an error code and an optional message.
     */
    fun getShopCategories(parentId : Int?, coroutineContext: CoroutineContext,
                          onSuccess : (categories : List<ShopCategoryModel>) -> Unit,
                          onFailed: (errorCode : Int, errorMessage : String?) -> Unit) {
        // The id is converted to text before sending, so a parentId of 12 is sent as "12". A null
        // parentId is sent as an empty string rather than being omitted, so the API always
        // receives a string argument.
        shopApi.getShopCategories(parentId?.toString() ?: "")
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategoryProducts(categoryId : Int,
                                lastItemId : Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess : (PaginationResponse<ProductModel>) -> Unit,
                                onFailed: (Int, String?) -> Unit) {
        // categoryId is required, while lastItemId may be null and is forwarded unchanged to
        // select the page.
        shopApi.getShopCategoryProducts(categoryId, lastItemId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getProductInfo(productId : Int,
                       coroutineContext: CoroutineContext,
                       onSuccess : (ProductModel) -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        shopApi.getProductInfo(productId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getCouponDiscount(couponCode : String, productIds : List<Int>,
                          coroutineContext: CoroutineContext,
                          onSuccess : (CouponModel) -> Unit,
                          onFailed: (Int, String?) -> Unit) {
        // The coupon code and product id list are forwarded as given, with no check here for an
        // empty list or a blank code.
        shopApi.getCouponDiscount(couponCode, productIds)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun makePurchase(requestModel : PurchaseRequestModel,
                     coroutineContext: CoroutineContext,
                     onSuccess : (PurchaseResponse) -> Unit,
                     onFailed: (Int, String?) -> Unit) {
        // Unlike the other write calls in this class, purchasing returns a PurchaseResponse, which
        // is passed to onSuccess.
        shopApi.makePurchase(requestModel)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
