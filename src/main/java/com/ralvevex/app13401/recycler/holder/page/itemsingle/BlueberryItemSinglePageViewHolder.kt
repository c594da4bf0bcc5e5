/*
 * Uses the base single-page behavior unchanged: every override only calls its base version, so
 * image, pager and play-button handling are the same as in BaseItemSinglePageViewHolder.
 */
package com.ralvevex.app13401.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController

class BlueberryItemSinglePageViewHolder(itemView: View, menuController: MenuController) : BaseItemSinglePageViewHolder(itemView, menuController) {

    override fun hideAllImageViews() {
        super.hideAllImageViews()

    }

    override fun hideViewPager() {
        super.hideViewPager()

    }

    override fun hideImageView() {
        super.hideImageView()

    }

    override fun setupViewPager() {
        super.setupViewPager()
        sectionPhotoVp.also {

        }
    }
}
