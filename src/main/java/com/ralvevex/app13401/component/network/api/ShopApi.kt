/*
 * Declares the shop endpoints as a Retrofit interface. It covers categories, paged products per
 * category, product details, wishlist add and remove, coupon discounts, and purchase create and
 * delete. The wishlist is keyed by product id: adding posts a ProductIdModel, and removing puts
 * the id in the path.
 */
package com.ralvevex.app13401.component.network.api

import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.shop.ProductIdModel
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.model.shop.coupon.CouponModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {

    /**
     * The parent id is a String in the path, unlike the Int ids used elsewhere in this interface.
     */
    @GET("CategoryProduct/app/{parentId}")
    fun getShopCategories(@Path("parentId") parentId: String): Deferred<List<ShopCategoryModel>>

    /**
     * categoryId and lastItemId are both nullable. The second one is sent under the id key, and
     * Retrofit drops either one when it is null.
     */
    @GET("v2/Product/App/ByCategory")
    fun getShopCategoryProducts(@Query("categoryId") categoryId: Int?,
                                @Query("id") lastItemId: Int?): Deferred<PaginationResponse<ProductModel>>

    @GET("v2/Product/App/{id}")
    fun getProductInfo(@Path("id") productId: Int): Deferred<ProductModel>

    @POST("Wish")
    fun addProductToWishlist(@Body model: ProductIdModel): Deferred<ResponseBody>

    @DELETE("Wish/{id}")
    fun deleteProductFromWishlist(@Path("id") productId: Int): Deferred<ResponseBody>

    /**
     * As with booking coupons, the code travels as a query and the product ids as a JSON list
     * body.
     */
    @POST("Coupon/shop")
    fun getCouponDiscount(@Query("couponCode") couponCode: String, @Body productsIds: List<Int>): Deferred<CouponModel>

    /**
     * The purchase to delete is named by a query parameter on the bare Purchase path.
     */
    @DELETE("Purchase")
    fun deletePurchase(@Query("purchaseId") purchaseId: Int): Deferred<ResponseBody>

    @POST("v2/Purchase/Create")
    fun makePurchase(@Body purchaseRequestModel: PurchaseRequestModel): Deferred<PurchaseResponse>

}
