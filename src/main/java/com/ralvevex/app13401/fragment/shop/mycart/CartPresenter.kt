/*
 * Sends wishlist add and remove requests for a cart product through the shop repository taken from
 * the menu controller, and reports only failures back to the view.
 */
package com.ralvevex.app13401.fragment.shop.mycart

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.ShopRepository
import com.ralvevex.app13401.model.shop.ProductIdModel

class CartPresenter(private val view: CartContract.View, menuController: MenuController) : CartContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        val productIdModel = ProductIdModel(productId)
        // Success needs no handling here; on failure the view shows the error code and message and
        // toggles the wishlist button of that same product.
        shopRepository.addProductToWishlist(productIdModel, coroutineContext, {}, { code, error ->
            view.showErrorToast(code, error)
            view.toggleWishListButton(productId)
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        // Failure handling matches adding, but this repository call takes the raw id rather than a
        // ProductIdModel.
        shopRepository.deleteProductFromWishlist(productId, coroutineContext, {}, { code, error ->
            view.showErrorToast(code, error)
            view.toggleWishListButton(productId)
        })
    }

}
