/*
 * Declares the two sides of the product list's model-view-presenter pairing. The view receives
 * first pages, further pages, wishlist button toggles and errors, and the presenter accepts
 * requests for a category's products and for wishlist changes.
 */
package com.ralvevex.app13401.fragment.shop.productlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    /**
     * Views also serve as swipe-to-refresh listeners and drawer-option hosts.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onProductsReceived(products: PaginationResponse<out ProductModel>)

        /**
         * Receives results requested with isPagination true, while onProductsReceived receives the
         * others.
         */
        fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>)

        fun toggleWishListButton(product: ProductModel)

        /**
         * Either the error id or the message may be null.
         */
        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * lastItemId is passed straight to the repository; isPagination only chooses which view
         * callback gets the result.
         */
        internal abstract fun requestProductsListByCategory(
            categoryId: Int,
            lastItemId: Int?,
            isPagination: Boolean
        )

        internal abstract fun requestAddToWishList(product: ProductModel)

        internal abstract fun requestRemoveFromWishList(product: ProductModel)
    }

}
