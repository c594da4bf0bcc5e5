/*
 * Shows the news feed with a violet-styled toolbar and status bar, building on
 * BaseNewsFeedFragment's toolbar, recycler and menuController. Once the base view exists,
 * onViewCreated sets up the toolbar and status bar through menuController and paints the list
 * white. Rows are separated by LineDividerItemDecorator using the violet divider drawable. The
 * add-feed menu item is visible only when app settings allow posting, and choosing it opens the
 * new-post screen before the selection is passed to the base class.
 */
package com.ralvevex.app13401.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar

import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar: View by view(R.id.status_bar)

    override val layoutResId = R.layout.fragment_news_feed_violet
    override val menuResource = R.menu.menu_feed_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is called after super.onViewCreated, so the base setup runs before the toolbar and
        // status bar styling.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        // Unlike the substance variant, the title is set directly on the base toolbar.
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // context!! throws when the fragment is detached. ContextCompat resolves the drawable
        // using that context's theme.
        val dividerDrawable = ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet)
        return LineDividerItemDecorator(dividerDrawable)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val postFeedItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(postFeedItem)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // This is evaluated on every menu preparation, so the item follows the current
        // canUserPostFeed value.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(SubstanceNewsFeedFragment.TAG, "onNewPostClicked")
            menuController.navigationController.goNewPost()
        }
        // The base result is returned for every item, including add-feed.
        return super.onOptionsItemSelected(item)
    }

    companion object {

        val TAG: String = VioletNewsFeedFragment::class.java.simpleName

        @JvmStatic fun newInstance(): VioletNewsFeedFragment {
            return VioletNewsFeedFragment()
        }
    }
}
