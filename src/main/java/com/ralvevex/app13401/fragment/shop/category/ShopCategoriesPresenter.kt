/*
 * Fetches shop categories under an optional parent id through the repository taken from the menu
 * controller, then passes the result to the view's success callback or the failure to its error
 * callback.
 */
package com.ralvevex.app13401.fragment.shop.category

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.ShopRepository

import timber.log.Timber

internal class ShopCategoriesPresenter(private val view: ShopCategoriesContract.View, menuController: MenuController) :
    ShopCategoriesContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    internal override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        // The parent id is passed on unchanged, including null, and the request runs under
        // coroutineContext.
        shopRepository.getShopCategories(
            parentId,
            coroutineContext,
            view::onShopCategoriesRequestSuccess,
            view::onShopCategoriesRequestError
        )
    }
}
