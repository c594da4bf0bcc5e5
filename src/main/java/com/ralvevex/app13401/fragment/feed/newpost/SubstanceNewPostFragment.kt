/*
 * Sets up the substance-style new-post screen. It gives the base new-post fragment a layout, a
 * two-column attachment grid and a SubstanceNewPostPostOgView, then wires the substance toolbar
 * before the base view setup runs.
 */
package com.ralvevex.app13401.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.feed.BaseNewPostOgView
import com.ralvevex.app13401.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {

    override val layoutRes: Int = R.layout.fragment_new_post_substance

    /**
     * Attachments use ATTACHMENT_COLUMN_COUNT (2) columns, so three attachments fill one row and
     * half of a second.
     */
    override fun createLayoutManager(): GridLayoutManager = GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)

    override fun getOgView(): BaseNewPostOgView = SubstanceNewPostPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.v(TAG, "onViewCreated")
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)
        val mainActivity = menuController
        // The fragment's view already exists once onViewCreated is called, so this.view!! does not
        // throw here.
        val toolbarLayout = this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(mainActivity, toolbarLayout, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        // view!! throws if a title is set while the fragment has no view.
        val toolbarLayout = view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        toolbarLayout.setTitle(title)
    }

    companion object {
        private const val ATTACHMENT_COLUMN_COUNT = 2

        val TAG: String = SubstanceNewPostFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): SubstanceNewPostFragment {
            val fragment = SubstanceNewPostFragment()
            val args = Bundle()
            args.putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }
}
