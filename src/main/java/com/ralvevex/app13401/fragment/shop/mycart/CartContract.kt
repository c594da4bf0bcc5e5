/*
 * Defines both sides of the cart screen: the view shows errors and flips a product's wish flag,
 * and the presenter sends wish-list add and remove requests.
 */
package com.ralvevex.app13401.fragment.shop.mycart

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {

    interface View : OnDrawerOptionEnabled {

        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun toggleWishListButton(productId: Int)
    }

    /**
     * Internal members can only be overridden within this module.
     */
    abstract class Presenter : BasePresenter() {
        internal abstract fun requestAddToWishList(productId: Int)

        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}
