/*
 * Forwards wish-list loading and deletion to repositories reached through MenuController, using
 * the coroutineContext from BasePresenter, and relays each outcome to the view. It keeps lastId,
 * the wishId of the last item received, as the cursor for the next page. Both load callbacks call
 * view.hideLoading after the result callback.
 */
package com.ralvevex.app13401.fragment.history.mywishlist

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.WishModel

import timber.log.Timber

class MyWishListPresenter(
    private val view: MyWishListContract.View,
    private val menuController: MenuController) : MyWishListContract.Presenter() {

    /**
     * Null means the request starts from the first page.
     */
    private var lastId: Int? = null

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        menuController.shopRepository.deleteProductFromWishlist(model.productId, coroutineContext,
                { view.onProductRemovedFromWishList(model) },
                view::showErrorToast
        )
    }

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // For example, after a page ending with wishId 42, a pagination request sends 42, while a
        // refresh sends null.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyWishListPaginationInfo(lastId, coroutineContext,
                {
                    if (!it.data.isNullOrEmpty()) {
                        // An empty page leaves lastId unchanged, so the next pagination request
                        // repeats the same cursor.
                        lastId = it.data!!.last().wishId
                    }
                    view.onWishListPaginationInfoRequestSuccess(it, isPagination)
                    view.hideLoading()
                },
                { errorId, errorMessage ->
                    view.showErrorToast(errorId, errorMessage)
                    view.hideLoading()
                }
        )
    }
}
