/*
 * Shows the comments screen for either a feed post or a gallery item, whichever newInstance stored
 * in the arguments. When the view is created, it styles the toolbar and status bar, tints the
 * progress bar, post button and show-more text with the brand color, and shows the feed
 * description as the first comment. getBaseFeedView turns the feed's type number into the matching
 * feed view. A new BlueberryCommentAdapter is built every time commentAdapter is read.
 */
package com.ralvevex.app13401.fragment.comments

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import android.text.Editable
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.recycler.adapter.comment.BlueberryCommentAdapter
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.model.feed.type
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.listener.SimpleTextWatcher
import com.ralvevex.app13401.view.ExpandableTextView
import com.ralvevex.app13401.view.feed.BaseFeedView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedVideoView

class BlueberryCommentsFragment : BaseCommentsFragment() {

    override val layoutRes: Int
        get() = R.layout.fragment_comments_blueberry

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so the views styled below are already in place.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view.findViewById(R.id.statusBar))
        paintViews()
        initTextChangeListener()
        // set description as first comment
        arguments?.getParcelable<FeedModel?>(EXTRA_FEED_MODEL)?.description?.let {
            view.findViewById<ExpandableTextView>(R.id.comment).setText(it)
        }
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The type depends on whether an account exists, so the same feed can get a different view
        // when signed in and when signed out.
        val feedType = feedModel.type(menuController.accountManager.isAccountExist())
        // Types 4 and 5 share the product view and 7 and 11 share the video-hosting view. For
        // example, type 11 gives BlueberryFeedVideoHostingView, while any value outside 0 to 11
        // throws.
        return when (feedType) {
            // context!! throws if the fragment is not attached when this runs.
            0 -> BlueberryFeedTextOnlyView(context!!).withMenuController(menuController)
            1 -> BlueberryFeedImageView(context!!).withMenuController(menuController)
            2 -> BlueberryFeedVideoView(context!!).withMenuController(menuController)
            3 -> BlueberryFeedMultipleView(context!!).withMenuController(menuController)
            4, 5 -> { BlueberryFeedProductView(context!!).withMenuController(menuController) }
            6 -> { BlueberryFeedUnavailableView(context!!).withMenuController(menuController) }
            7, 11 -> { BlueberryFeedVideoHostingView(context!!).withMenuController(menuController) }
            8 -> { BlueberryFeedBookingView(context!!).withMenuController(menuController) }
            9 -> { BlueberryFeedEventView(context!!).withMenuController(menuController) }
            10 -> { BlueberryFeedCouponView(context!!).withMenuController(menuController) }
            else -> { throw IllegalArgumentException("Feed type is not support") }
        }
    }

    /**
     * The custom getter builds a new adapter on every read, so two reads never return the same
     * instance.
     */
    override val commentAdapter: BlueberryCommentAdapter get() = BlueberryCommentAdapter(menuController)

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val color = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
            }
        })
    }

    private fun paintViews() {
        // The one brand color is read once and used for the progress indicator, the post button
        // drawable and the show-more text.
        val brandColor = menuController.brandColor
        colorizeDrawable(progressBar.indeterminateDrawable, brandColor)
        colorizeDrawable(postCommentView.drawable, brandColor)
        showMore.setTextColor(brandColor)
    }

    companion object {
        /**
         * The class's simple name, "BlueberryCommentsFragment".
         */
        val TAG: String = BlueberryCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel): BlueberryCommentsFragment {
            val fragment = BlueberryCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): BlueberryCommentsFragment {
            val fragment = BlueberryCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = args
            return fragment
        }
    }
}
