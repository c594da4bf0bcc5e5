/*
 * Lists a page's tab sections. updateItems either replaces the list or appends a page of sections
 * to it. getItemViewType picks a single-section layout when the list holds at most one item, and a
 * multi-section layout otherwise. Both holders come from the MenuController's main template and
 * share BaseSectionViewHolder, so binding needs no cast. The sharing flag is fixed at construction
 * and is passed to every bind.
 */
package com.ralvevex.app13401.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.addon.TabSectionsItem
import com.ralvevex.app13401.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13401.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class SectionRecyclerAdapter(
    private val menuController: MenuController,
    private val isShowSharing: Boolean
) : RecyclerView.Adapter<BaseSectionViewHolder>() {

    private val sectionList: MutableList<TabSectionsItem> = mutableListOf()

    /**
     * With pagination true the new sections are added after the current ones; with false the list
     * is cleared first. For example, 2 sections followed by a paged call with 3 gives 5 rows.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        sectionList.apply {
            if (!pagination)
                clear()
            addAll(sections)
        }
        // A full refresh is needed even when appending, because the row type depends on the total
        // count. Going from 1 item to 2 changes row 0 from single to multi.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The choice depends on the whole list size, not the position. With 1 section, row 0 gets
        // type 0; with 3 sections, every row gets type 1.
        return if (itemCount <= 1) SINGLE_SECTION_VIEW_TYPE else MULTI_SECTION_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder {
        return when (viewType) {
            // For the single-section case the template builds the whole holder, including
            // inflation, whereas the multi-section case only takes a layout id from the template.
            SINGLE_SECTION_VIEW_TYPE -> menuController.mainTemplate.getItemSinglePageViewHolder(menuController, parent)
            MULTI_SECTION_VIEW_TYPE -> ItemMultiSectionViewHolder(parent.inflate(menuController.mainTemplate.getItemMultiSelectionLayoutId()), menuController)
            else -> throw IllegalArgumentException("No item view type found")
        }
    }

    override fun getItemCount(): Int {
        return sectionList.size
    }

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        holder.bind(sectionList[position], isShowSharing)
    }

    companion object {
        private const val SINGLE_SECTION_VIEW_TYPE = 0
        private const val MULTI_SECTION_VIEW_TYPE = 1
    }

}
