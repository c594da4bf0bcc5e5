/*
 * Sets out the addon page screen's contract: the presenter loads an app page, sends a page-sharing
 * email and looks up titles, and the view gets a success or error callback for each request. The
 * view also handles swipe-to-refresh and drawer options.
 */
package com.ralvevex.app13401.fragment.addon

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.addon.AppPageModel
import com.ralvevex.app13401.model.addon.PageEmailModel

interface AddonContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        /**
         * Both the error id and the message may be null, so the view must handle either one being
         * absent.
         */
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)
        fun onAddonRequestSuccess(model: AppPageModel)

        fun onSharePageSuccess()
        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getTitle(pageId: Int) : String
        abstract fun requestAppPages()
        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }
}
