/*
 * Declares the report screen's contract: the view gets a success or error callback, and the
 * presenter takes a ReportModel to send.
 */
package com.ralvevex.app13401.fragment.feed.report

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.feed.ReportModel

interface ReportFeedContract {
    interface View : OnDrawerOptionEnabled {
        fun onReportFeedSuccess()
        fun onReportFeedError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun reportFeed(report: ReportModel)
    }
}
