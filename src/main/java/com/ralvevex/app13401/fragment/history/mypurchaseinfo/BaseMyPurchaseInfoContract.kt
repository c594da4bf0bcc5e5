/*
 * Defines how the purchase detail screen and its presenter talk: the presenter loads one purchase
 * by id, and the view gets back either the PurchaseModel or an error id and message. The view also
 * reports its drawer setting.
 */
package com.ralvevex.app13401.fragment.history.mypurchaseinfo

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled {
        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun onPurchaseReceived(model: PurchaseModel)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestPurchaseProduct(purchaseId: Int)
    }
}
