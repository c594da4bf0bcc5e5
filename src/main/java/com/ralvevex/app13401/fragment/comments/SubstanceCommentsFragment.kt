/*
 * Shows the comments screen in the Substance style on top of BaseCommentsFragment. The companion
 * factories put either a FeedModel or an AlbumFile into the arguments. The overrides supply the
 * layout, the adapter, where the title goes and the header feed view. After the base view setup,
 * onViewCreated wires the Substance toolbar and, for feed-model instances only, puts the feed
 * description into the expandable comment text. getBaseFeedView turns a feed model's numeric type
 * into the matching Substance feed view, each attached to the shared menuController.
 */
package com.ralvevex.app13401.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13401.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.model.feed.type
import com.ralvevex.app13401.view.ExpandableTextView
import com.ralvevex.app13401.view.feed.BaseFeedView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceCommentsFragment : BaseCommentsFragment() {

    companion object {

        /**
         * Builds an instance whose arguments hold only the feed model under EXTRA_FEED_MODEL;
         * onViewCreated reads it back from there to show the description.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel): SubstanceCommentsFragment {
            return SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }
        }

        /**
         * Builds an instance keyed by a gallery item instead; with no EXTRA_FEED_MODEL present,
         * onViewCreated leaves the description text alone.
         */
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): SubstanceCommentsFragment {
            return SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
        }
    }

    override val layoutRes: Int
        get() = R.layout.fragment_comments_substance

    /**
     * This getter runs on every read, so each access yields a new SubstanceCommentAdapter bound to
     * the current menuController.
     */
    override val commentAdapter: BaseCommentAdapter
        get() = SubstanceCommentAdapter(menuController)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Links the Substance toolbar layout found in this view with the base toolbar and
        // menuController, once the base setup has run.
        initSubstanceToolbar(menuController, requireView().findViewById(R.id.substanceToolbar), toolbar)
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let {
            // A null description skips setText, so the expandable comment view keeps whatever its
            // layout already shows.
            it.description?.let { commentText ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(commentText)
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    // Feed type codes come from FeedModel.type()
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The code is computed with the account-exists flag passed in. context!! throws if the
        // fragment is detached. Codes 4 and 5 both give the product view, and 7 and 11 both give
        // the video-hosting view. Any unlisted code, e.g. 12, throws IllegalArgumentException.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> {
                SubstanceFeedTextOnlyView(context!!).withMenuController(menuController)
            }
            1 -> {
                SubstanceFeedImageView(context!!).withMenuController(menuController)
            }
            2 -> {
                SubstanceFeedVideoView(context!!).withMenuController(menuController)
            }
            3 -> {
                SubstanceFeedMultipleView(context!!).withMenuController(menuController)
            }
            4, 5 -> {
                SubstanceFeedProductView(context!!).withMenuController(menuController)
            }
            6 -> {
                SubstanceFeedUnavailableView(context!!).withMenuController(menuController)
            }
            7, 11 -> {
                SubstanceFeedVideoHostingView(context!!).withMenuController(menuController)
            }
            8 -> {
                SubstanceFeedBookingView(context!!).withMenuController(menuController)
            }
            9 -> {
                SubstanceFeedEventView(context!!).withMenuController(menuController)
            }
            10 -> {
                SubstanceFeedCouponView(context!!).withMenuController(menuController)
            }
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }
}
