/*
 * Connects the about-us view to the app config repository and marketing popup config. Details
 * requests go out with the inherited coroutine context, and the view's success and error methods
 * act as the callbacks.
 */
package com.ralvevex.app13401.fragment.about.aboutus

import com.ralvevex.app13401.component.network.repository.AppConfigRepository
import com.ralvevex.app13401.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(
        private val view: BaseAboutUsContract.View,
        private val appConfigRepository: AppConfigRepository,
        private val marketingPopupConfig: MarketingPopupConfig): BaseAboutUsContract.Presenter() {

    override fun requestAppDetails(appId: Int) {
        appConfigRepository.getAppDetails(appId, coroutineContext, view::onRequestAppDetailsSuccess, view::onRequestAppDetailsError)
    }

    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }
}
