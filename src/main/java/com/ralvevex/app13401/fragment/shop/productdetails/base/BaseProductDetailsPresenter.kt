/*
 * Implements the product-details presenter by passing requests to the shop repository taken from
 * the menu controller and sending results back to the view. Dimension models are built at once,
 * while product and wish-list requests run with the presenter's coroutine context and report back
 * through callbacks.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.base

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.ShopRepository
import com.ralvevex.app13401.model.shop.ProductIdModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.optionpicker.getDimensionsModels

import timber.log.Timber

class BaseProductDetailsPresenter(private val view: BaseProductDetailsContract.View,
                                  menuController: MenuController) : BaseProductDetailsContract.Presenter() {

    private val requestManager: ShopRepository = menuController.shopRepository

    override fun getDimensions(productModel: ProductModel) {
        val models = getDimensionsModels(productModel, emptyList())
        view.onGetDimensionsSuccess(models)
    }

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        requestManager.getProductInfo(
                productId, coroutineContext, view::onProductInfoReceived, view::showErrorToast
        )
    }

    override fun requestAddToWishList(productId: Int) {
        val productModel = ProductIdModel(productId)
        requestManager.addProductToWishlist(
                productModel, coroutineContext, {}, { id, msg -> with(view) {
            showErrorToast(id, msg)
            toggleWishListButton()
        }}
        )
    }

    override fun requestRemoveFromWishList(productId: Int) {
        // Removal works like adding: on failure it shows the error and toggles the button again.
        requestManager.deleteProductFromWishlist(
                productId, coroutineContext, {}, { id, msg -> with(view) {
            showErrorToast(id, msg)
            toggleWishListButton()
        }}
        )
    }
}
