/*
 * Binds a feed item shown as a single photo with an expandable comment, and exposes its
 * animated-like image through AnimatedLikeViewProvider. Child views come from view() delegates.
 * The init block sets ogiView and the photo click listener once at construction, while bindModel
 * refreshes the text, the media container height and the photo for each item.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.AnimatedLikeViewProvider
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.model.feed.firstFileName
import com.ralvevex.app13401.view.ExpandableTextView

abstract class BaseFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        BaseFeedView(context, attrs, defStyleAttr),
        AnimatedLikeViewProvider {

    private val commentView: ExpandableTextView by view(R.id.comment)
    private val photoView: ImageView by view(R.id.photo)
    private val mediaContainer: View by view(R.id.media_container)

    private val animatedLike: ImageView by view(R.id.animated_like)

    override fun getAnimatedLikeView(): ImageView = animatedLike

    init {
        ogiView = findViewById(R.id.ogi_view)
        // The listener reads feedModel on click, so it always uses the most recently bound item;
        // a tap is ignored if that item has no file name.
        photoView.setOnClickListener { feedModel.firstFileName()?.let { menuController.navigationController.goImageFullScreen(photoView, it) } }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // socialOptionsView may be null, in which case the like animation view is not attached to
        // it.
        socialOptionsView?.setAnimatedLikeView(animatedLike)
        commentView.setText(model.description)
        adjustMediaContainerHeight(mediaContainer, model)
        // A missing first file name still goes to the downloader, which gets image_placeholder as
        // the fallback drawable.
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.firstFileName(), R.drawable.image_placeholder)
        // Expand state is restored only after the new description has been set.
        commentView.restoreExpand()
    }
}
