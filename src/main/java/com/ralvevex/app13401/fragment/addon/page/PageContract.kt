/*
 * Defines the contract for the section list. The presenter loads a tab's sections, passing the
 * last section id when paging. The view receives either a page plus the pagination flag, or an
 * error id and message.
 */
package com.ralvevex.app13401.fragment.addon.page

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.BasePaginationListView
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.addon.TabSectionsItem

interface PageContract {

    abstract class Presenter : BasePresenter() {
        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }

    interface View : BasePaginationListView {
        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)
        fun getSectionsFail(errorId: Int?, errorMsg: String?)
    }
}
