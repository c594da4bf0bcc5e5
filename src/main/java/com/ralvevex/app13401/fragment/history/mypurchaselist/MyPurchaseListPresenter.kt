/*
 * Connects the purchase list view to the account and shop repositories, running their calls in the
 * presenter's coroutineContext and turning their callbacks into view calls.
 */
package com.ralvevex.app13401.fragment.history.mypurchaselist

import com.ralvevex.app13401.activity.menu.MenuController

import timber.log.Timber

class MyPurchaseListPresenter(
    private val view: MyPurchaseListContract.View,
    private val menuController: MenuController
): MyPurchaseListContract.Presenter() {

    /**
     * Cursor for paging: the id of the last purchase in the most recent non-empty page.
     */
    private var lastId: Int? = null

    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        menuController.shopRepository.deletePurchase(purchaseId, coroutineContext, { view.onPurchaseDeleted(purchaseId) }, view::showErrorToast)
    }

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")

        // A fresh load clears the cursor to null so page one is requested. A next-page load keeps
        // it, for example 42 if the previous page ended with id 42.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyPurchaseProductsPaginationInfo(
                lastId,
                coroutineContext,
                {
                    // An empty or null page leaves the cursor unchanged.
                    it.data?.lastOrNull()?.let { item -> lastId = item.id }
                    view.onPurchasesPaginationInfoRequestSuccess(it, isPagination) // do not move this line
                    view.hideLoading()
                },
                { reqId, errorMessage ->
                    view.showErrorToast(reqId, errorMessage!!)
                    // Both paths report to the view before hiding the loading indicator.
                    view.hideLoading()
                })
    }
}
