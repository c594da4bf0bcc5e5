/*
 * Defines how the purchase history list screen and its presenter talk: the presenter loads pages
 * of purchases and deletes single purchases, and reports back through the view's success, deletion
 * and error callbacks.
 */
package com.ralvevex.app13401.fragment.history.mypurchaselist

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.BasePaginationListView
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {
    interface View: BasePaginationListView {
        /**
         * isPagination is true for a next-page load and false for a fresh first-page load.
         */
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)
        fun onPurchaseDeleted(purchaseId: Int)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeletePurchase(purchaseId: Int)
    }
}
