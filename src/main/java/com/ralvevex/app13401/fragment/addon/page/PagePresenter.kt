/*
 * Forwards a section request to the repository reached through the MenuController, running it in
 * the presenter's coroutine context. On success or failure it first reports the result to the
 * view, then hides the loading indicator.
 */
package com.ralvevex.app13401.fragment.addon.page

import com.ralvevex.app13401.activity.menu.MenuController

class PagePresenter(private val view: PageContract.View,
                    private val menuController: MenuController
) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        menuController.addonRepository.getTabSections(tabId, lastSectionId, coroutineContext,
            { sections ->
                view.getSectionsSuccess(sections, isPagination)
                view.hideLoading()
            },
            { errorId, errorMsg ->
                view.getSectionsFail(errorId, errorMsg)
                view.hideLoading()
            })
    }

}
