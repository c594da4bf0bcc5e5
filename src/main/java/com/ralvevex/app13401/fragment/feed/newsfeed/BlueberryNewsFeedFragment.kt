/*
 * Blueberry-styled news feed fragment that gives BaseNewsFeedFragment its layout, menu, list item
 * decoration and toolbar title handling. After the base view setup it styles the toolbar and
 * status bar from menuController and wires a new-post button whose visibility and brand tint
 * follow the presenter's canUserPostFeed.
 */
package com.ralvevex.app13401.fragment.feed.newsfeed

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    companion object {
        val TAG: String = BlueberryNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = BlueberryNewsFeedFragment()
    }

    private val statusBar by view<View>(R.id.statusBar)
    private val newPostBtn by view<View>(R.id.newPostButton)
    override val menuResource: Int = R.menu.menu_blueberry_cart
    override val layoutResId: Int = R.layout.fragment_news_feed_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so toolbar, presenter and menuController are ready for the
        // steps below.
        super.onViewCreated(view, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        // The brand tint is applied only when posting is allowed; the click listener is set in
        // both cases.
        newPostBtn.visibleIf(presenter.canUserPostFeed())
        if (presenter.canUserPostFeed()) {
            newPostBtn.colorizeBackgroundShape(menuController.brandColor)
        }
        newPostBtn.setOnClickListener { onNewPostClicked(it) }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    /**
     * Each list item is spaced with a vertical space decoration built from the fragment's context.
     */
    override fun itemDecoration(): RecyclerView.ItemDecoration = VerticalSpaceItemDecoration(context)

    private fun onNewPostClicked(view: View) {
        Timber.v(TAG, "onNewPostClicked")
        // Opening the new-post screen is left to the navigation controller held by menuController.
        menuController.navigationController.goNewPost()
    }
}
