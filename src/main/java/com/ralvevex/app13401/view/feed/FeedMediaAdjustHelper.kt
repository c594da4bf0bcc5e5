/*
 * Sizes a feed item's media container to the full screen width. Its height follows the first
 * media's aspect ratio, or a 400dp default when either dimension is zero.
 */
package com.ralvevex.app13401.view.feed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.dp2px
import com.ralvevex.app13401.util.extension.model.feed.firstMediaSize

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resources = mediaContainer.resources
    val screenWidth = resources.displayMetrics.widthPixels
    var mediaHeight = dp2px(resources, DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)
    // This throws when the model has no first media size.
    val firstMediaSize = feedModel.firstMediaSize()!!
    val mediaWidth = firstMediaSize.width
    val mediaHeightOrigin = firstMediaSize.height
    if (mediaWidth != 0 && mediaHeightOrigin != 0) {
        // Example: a 1000x500 media on a 1080px screen gives ratioY 0.5 and a height of 540.
        val ratioY = mediaHeightOrigin.toFloat() / mediaWidth
        mediaHeight = (screenWidth * ratioY).toInt()
    }

    (mediaContainer.layoutParams as LinearLayout.LayoutParams).apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = mediaHeight
        mediaContainer.layoutParams = this
    }
}
