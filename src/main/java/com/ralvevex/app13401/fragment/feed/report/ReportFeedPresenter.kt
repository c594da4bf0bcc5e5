/*
 * Forwards a report to the FeedRepository taken from the MenuController. It passes the presenter's
 * coroutineContext and the view's success and error methods as callbacks for the result.
 */
package com.ralvevex.app13401.fragment.feed.report

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.FeedRepository
import com.ralvevex.app13401.model.feed.ReportModel

class ReportFeedPresenter(private val view: ReportFeedContract.View, menuController: MenuController) : ReportFeedContract.Presenter() {

    private val feedRepository: FeedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, coroutineContext, view::onReportFeedSuccess, view::onReportFeedError)
    }
}
