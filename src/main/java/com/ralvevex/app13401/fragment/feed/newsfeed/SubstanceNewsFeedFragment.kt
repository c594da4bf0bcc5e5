/*
 * Shows the news feed with a substance-styled toolbar, building on BaseNewsFeedFragment, which
 * supplies the toolbar, recycler and menuController used here. After the base view is created,
 * onViewCreated links the substance toolbar to the base toolbar through menuController and paints
 * the list white. The add-feed menu item is visible only when app settings allow the user to post.
 * Choosing it opens the new-post screen, and the selection is still passed on to the base class.
 */
package com.ralvevex.app13401.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.toolbar_substance)

    override val layoutResId = R.layout.fragment_news_feed_substance
    override val menuResource = R.menu.menu_feed_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated, so the base setup has finished before toolbar and
        // recycler are touched here.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the substance toolbar rather than the base toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun itemDecoration(): DividerItemDecoration {
        // context!! throws if the fragment is not attached, so this must only be called while
        // attached. The substance divider drawable replaces the default vertical divider.
        return DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
            .also { it.setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider)) }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val postFeedItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(postFeedItem)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // This is re-read each time the menu is prepared, so a change to canUserPostFeed shows on
        // the next menu refresh.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(TAG, "onNewPostClicked")
            menuController.navigationController.goNewPost()
        }
        // The base result is returned for every item, including add-feed, so the base class also
        // sees each selection.
        return super.onOptionsItemSelected(item)
    }

    companion object {

        val TAG: String = SubstanceNewsFeedFragment::class.java.simpleName

        @JvmStatic fun newInstance(): SubstanceNewsFeedFragment {
            return SubstanceNewsFeedFragment()
        }
    }
}
