/*
 * Shows the comments screen in the Violet style on BaseCommentsFragment. It has the same two
 * argument-based factories and the same feed-type-to-view mapping as the Substance fragment, but
 * uses Violet feed views. After the base setup, onViewCreated configures the toolbar and status
 * bar and tints the progress bar, send icon and show-more text with the brand color. It then
 * installs a watcher that recolors the send icon as the input changes, adds vertical dividers
 * between comments, and shows the feed description when a FeedModel was passed.
 */
package com.ralvevex.app13401.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13401.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.model.feed.type
import com.ralvevex.app13401.util.listener.SimpleTextWatcher
import com.ralvevex.app13401.view.ExpandableTextView
import com.ralvevex.app13401.view.feed.BaseFeedView
import com.ralvevex.app13401.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13401.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13401.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13401.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13401.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13401.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13401.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13401.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13401.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13401.view.feed.violet.VioletFeedVideoView

class VioletCommentsFragment : BaseCommentsFragment() {

    companion object {

        /**
         * Holds the class's simple name, VioletCommentsFragment.
         */
        val TAG: String = VioletCommentsFragment::class.java.simpleName

        /**
         * Stores only the feed model; its description is shown in the comment header once the view
         * is created.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel): VioletCommentsFragment {
            return VioletCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }
        }

        /**
         * Stores only the gallery item, so no description is set on view creation.
         */
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): VioletCommentsFragment {
            return VioletCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
        }
    }

    override val layoutRes: Int = R.layout.fragment_comments_violet

    /**
     * lazy builds one VioletCommentAdapter on first read and returns that same instance
     * afterwards, so menuController must be usable by that first read.
     */
    override val commentAdapter: BaseCommentAdapter by lazy {
        VioletCommentAdapter(menuController)
    }

    /**
     * Sets the title straight on the base toolbar, the same toolbar that
     * initVioletToolbarAndStatusBar receives.
     */
    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        // paintViews gives the send icon the brand color first, which matches the empty-field
        // state, because the watcher added next only recolors after the text changes.
        paintViews()
        initTextChangeListener()
        // Draws a vertical-list divider between comment rows using the fragment's context.
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let {
            it.description?.let { commentText ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(commentText)
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Empty input, e.g. after the text is cleared, restores the brand color, and any
                // typed character switches the icon to blueberry_blue_color. context!! throws if
                // this fires while detached.
                postCommentView.drawable
                        .colorizeDrawable(
                                if (s.isEmpty()) menuController.brandColor
                                else ContextCompat.getColor(context!!,
                                        R.color.blueberry_blue_color)
                        )
            }
        })
    }

    /**
     * Applies menuController.brandColor to the progress spinner, the send icon and the show-more
     * label; colorizeDrawable acts on each view's current drawable.
     */
    private fun paintViews() {
        val brandColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(brandColor)
        postCommentView.drawable.colorizeDrawable(brandColor)
        showMore.setTextColor(brandColor)
    }

    // Feed type codes come from FeedModel.type()
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Uses the same codes as the Substance fragment: 4 and 5 share the product view, 7 and 11
        // share the video-hosting view, and anything else, such as -1, throws
        // IllegalArgumentException. Each view gets the menuController before it is returned.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> {
                VioletFeedTextOnlyView(context!!).withMenuController(menuController)
            }
            1 -> {
                VioletFeedImageView(context!!).withMenuController(menuController)
            }
            2 -> {
                VioletFeedVideoView(context!!).withMenuController(menuController)
            }
            3 -> {
                VioletFeedMultipleView(context!!).withMenuController(menuController)
            }
            4, 5 -> {
                VioletFeedProductView(context!!).withMenuController(menuController)
            }
            6 -> {
                VioletFeedUnavailableView(context!!).withMenuController(menuController)
            }
            7, 11 -> {
                VioletFeedVideoHostingView(context!!).withMenuController(menuController)
            }
            8 -> {
                VioletFeedBookingView(context!!).withMenuController(menuController)
            }
            9 -> {
                VioletFeedEventView(context!!).withMenuController(menuController)
            }
            10 -> {
                VioletFeedCouponView(context!!).withMenuController(menuController)
            }
            else -> {
                throw IllegalArgumentException("Feed type is not supported")
            }
        }
    }
}
