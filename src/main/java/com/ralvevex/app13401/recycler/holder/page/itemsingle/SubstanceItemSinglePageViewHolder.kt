/*
 * Adds a page indicator to the base single-page holder and keeps it in step with the pager. The
 * indicator is hidden when no image or the single image shows, and visible together with the pager
 * when there are several files.
 */
package com.ralvevex.app13401.recycler.holder.page.itemsingle

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(itemView: View, menuController: MenuController)
    : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator: PageIndicatorView = itemView.findViewById(R.id.pager_indicator)

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.gone()
    }

    override fun hideViewPager() {
        super.hideViewPager()
        pageIndicator.gone()
    }

    override fun hideImageView() {
        super.hideImageView()
        pageIndicator.visible()
    }

    /**
     * Runs after the base setup, so the pager already has its adapter and files holds the current
     * list.
     */
    override fun setupViewPager() {
        super.setupViewPager()
        sectionPhotoVp.also {
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // The selection follows the zero-based page index, matching the pager starting at
                // item 0.
                override fun onPageSelected(position: Int) { pageIndicator.selection = position }
            })
        }
        // For example, 4 files give 4 dots, and swiping to page 2 highlights the third dot.
        pageIndicator.count = files.size
    }
}
