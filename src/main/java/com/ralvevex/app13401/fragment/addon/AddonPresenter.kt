/*
 * Loads one app page and sends share emails through the addon repository taken from the menu
 * controller. Each call passes the presenter's coroutine context and routes the result to the
 * view's callbacks. Titles come from the menu config storage.
 */
package com.ralvevex.app13401.fragment.addon

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.AddonRepository
import com.ralvevex.app13401.model.addon.AppPageModel
import com.ralvevex.app13401.model.addon.PageEmailModel

import timber.log.Timber

class AddonPresenter(private val view: AddonContract.View,
                     private val menuController: MenuController,
                     private val pageId: Int) : AddonContract.Presenter() {

    /**
     * Assigned only when a page load succeeds, just before the view is notified.
     */
    private lateinit var appPage: AppPageModel
    private val addonRepository: AddonRepository = menuController.addonRepository

    override fun requestAppPages() {
        Timber.d("requestAppPages")
        addonRepository.getAppPages(pageId, coroutineContext, {
            appPage = it
            view.onAddonRequestSuccess(it)
        }, view::onAddonRequestError)
    }

    override fun getTitle(pageId: Int): String {
        // Uses the pageId argument rather than the constructor's pageId; when no title is found,
        // this returns an empty string instead of null.
        return menuController.menuConfigStorage.findNavigationItemTitleById(pageId) ?: ""
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        addonRepository.sendSharePage(pageEmailModel, coroutineContext,
                view::onSharePageSuccess,
                view::onSharePageFail)
    }
}
