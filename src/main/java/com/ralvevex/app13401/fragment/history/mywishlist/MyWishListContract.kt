/*
 * Declares the contract for the wish-list screen: the presenter loads pages of wishes and deletes
 * single wishes, and the view receives the results through its success, removal and error
 * callbacks.
 */
package com.ralvevex.app13401.fragment.history.mywishlist

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.BasePaginationListView
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.history.WishModel

interface MyWishListContract {

    interface View : BasePaginationListView {

        fun onProductRemovedFromWishList(model: WishModel)

        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)

        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestDeleteFromWishList(model: WishModel)

        /**
         * Passing false asks for the first page instead of the next one.
         */
        abstract fun requestWishesPaginationInfo(isPagination: Boolean)
    }
}
