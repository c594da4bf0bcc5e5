/*
 * Shows one tab's sections as a list that asks for more pages as the user scrolls to its end. Once
 * the view exists it creates a PagePresenter, sets up the recycler and requests the first page.
 * The presenter answers through getSectionsSuccess or getSectionsFail. The latest response is kept
 * so isNeedToLoadMore can check isLast and loadMoreItems can name the next page's cursor.
 * isLoading stops a second request while one is running.
 */
package com.ralvevex.app13401.fragment.addon.page

import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.BasePaginationListFragment
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.addon.TabSectionsItem
import com.ralvevex.app13401.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app13401.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {
    private val sectionsRv: RecyclerView by view(R.id.sections_recycler_view)

    private lateinit var presenter: PagePresenter
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>
    private lateinit var menuController: MenuController

    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter

    private var tabId: Int = 0
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must implement MenuController, or this cast throws
        // ClassCastException.
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before requestSectionList runs, since that method calls it
        // straight away.
        presenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }

    override val layoutResId = R.layout.fragment_page

    private fun requestSectionList() {
        // Kept in tabId so that loadMoreItems pages through the same tab. The first request passes
        // null as lastSectionId.
        tabId = arguments?.getInt(TAB_ITEM_ID_ARG)!!
        presenter.getSections(tabId, null, isPagination = false)
    }

    private fun initRecycler() {
        // Falls back to false when the fragment has no arguments.
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false

        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)
        sectionsRv.adapter = sectionRecyclerAdapter
        sectionsRv.layoutManager = sectionsRecyclerLayoutManager
        sectionsRv.addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager, this))

        // The dimension is converted to pixels and truncated to an Int for the decoration.
        val padding = sectionsRv.resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
        sectionsRv.addItemDecoration(SpaceAfterItemsDecoration(padding))
        sectionsRv.addItemDecoration(DividerItemDecoration(sectionsRv.context, DividerItemDecoration.HORIZONTAL))
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean) {
        // Cleared here and on a failed load, so scrolling can request further pages again.
        isLoading = false
        sectionsPaginationResponse = sections
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun getPresenter(): PagePresenter = presenter

    override val isNeedToLoadMore: Boolean get() {
        // Adding 1 turns the zero-based position into a count. With 10 items and position 9 fully
        // visible, 9 + 1 = 10 equals itemCount, so the end is reached. With no fully visible item
        // the call returns -1, giving 0.
        val lastVisibleItemPosition = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val adapterItemsCount = sectionRecyclerAdapter.itemCount

        // More is loaded only when no request is running, the last response was not the final
        // page, and the list's end is fully visible.
        return !isLoading && !sectionsPaginationResponse.isLast && lastVisibleItemPosition == adapterItemsCount
    }

    override fun loadMoreItems() {
        isLoading = true
        // The id of the last section in the most recent response is the cursor for the next page.
        presenter.getSections(tabId, sectionsPaginationResponse.data.last().id, true)
    }

    companion object {
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"
        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean): PageFragment =
            PageFragment().apply { arguments = Bundle().apply {
                putInt(TAB_ITEM_ID_ARG, tabId)
                putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
            } }
    }

}
