/*
 * Presenter that loads one purchase by id through the account repository and sends the result to
 * the view, or sends the error code and message to an error toast.
 */
package com.ralvevex.app13401.fragment.history.mypurchaseinfo

import com.ralvevex.app13401.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(private val view: BaseMyPurchaseInfoContract.View,
                                  private val myAccountRepository: MyAccountRepository) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        // The call runs under the presenter's coroutineContext, and the trailing lambda is the
        // failure path.
        myAccountRepository.getMyPurchaseProduct(purchaseId, coroutineContext, {
            view.onPurchaseReceived(it)
        }) { code, message ->
            view.showErrorToast(code, message)
        }
    }
}
