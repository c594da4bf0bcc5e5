/*
 * Forwards product-list and wishlist requests to the shop repository taken from the menu
 * controller, and routes each callback back to the view. Every repository call receives the
 * presenter's coroutineContext from BasePresenter. A product result goes to one of two view
 * callbacks depending on isPagination, and every error goes to onErrorReceived. Wishlist success
 * callbacks do nothing, while a wishlist failure reports the error and then toggles that product's
 * wishlist button.
 */
package com.ralvevex.app13401.fragment.shop.productlist

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.ShopRepository
import com.ralvevex.app13401.model.shop.ProductIdModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import timber.log.Timber

class ProductListPresenter(private val view: ProductListContract.View,
                    menuController: MenuController)
    : ProductListContract.Presenter() {

    private val shopRepository: ShopRepository
            = menuController.shopRepository

    override fun requestProductsListByCategory(categoryId: Int,
                                               lastItemId: Int?, isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        // For example, with isPagination true the page goes to onGetPaginationProducts, and with
        // false it goes to onProductsReceived.
        shopRepository.getShopCategoryProducts(categoryId, lastItemId,
                coroutineContext,
                { products ->
                    if (isPagination)
                        view.onGetPaginationProducts(products)
                    else
                        view.onProductsReceived(products)
                },
                { serverErrorId, serverErrorMsg ->
                    view.onErrorReceived(serverErrorId, serverErrorMsg)
                })
    }

    override fun requestAddToWishList(product: ProductModel) {
        // Adding wraps the id in ProductIdModel, while removal below passes the raw id.
        val productId = ProductIdModel(product.id)
        shopRepository.addProductToWishlist(productId,
                coroutineContext,
                {},
                { errorId, errorMsg ->
                    view.onErrorReceived(errorId, errorMsg)
                    // Runs only on failure, after the error is reported.
                    view.toggleWishListButton(product)
                })
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        shopRepository.deleteProductFromWishlist(product.id,
                coroutineContext,
                {},
                { errorId, errorMsg ->
                    view.onErrorReceived(errorId, errorMsg)
                    view.toggleWishListButton(product)
                })
    }
}
