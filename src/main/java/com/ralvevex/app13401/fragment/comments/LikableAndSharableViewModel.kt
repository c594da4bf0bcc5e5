/*
 * Wraps either a feed item or a gallery album file behind one id, like state, like count and share
 * action, and chooses which presenter call to make. At least one of the two models must be
 * non-null, or construction fails.
 */
package com.ralvevex.app13401.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile

class LikableAndSharableViewModel(
    private val feedModel: FeedModel? = null,
    private val albumFile: AlbumFile? = null,
    private val presenter: CommentsContract.Presenter,
    private val fragment: Fragment
) {
  private var likesOffset = 0

  /**
   * Computed once at construction; if both models are null, albumFile!! throws.
   */
  val id = feedModel?.id ?: albumFile!!.id

  var liked: Boolean
    get() = feedModel?.isLiked ?: albumFile!!.isLiked
    set(value) {
      feedModel?.isLiked = value
      albumFile?.isLiked = value
      presenter.requestToggleLike(id)
      // likesOffset is reset to 0 after each use, so every assignment moves the count by exactly
      // one; for example, setting liked to true with 5 likes gives 6.
      if (value) likesOffset++ else likesOffset--
      feedModel?.apply { likesCount += likesOffset }
      albumFile?.apply { amountOfLikes += likesOffset }
      likesOffset = 0
    }

  val likesCount: Int
    get() = feedModel?.likesCount ?: albumFile!!.amountOfLikes

  fun share() {
    when {
      // When both models are set, the feed item wins.
      feedModel != null -> presenter.shareFeedItem(fragment, feedModel)
      albumFile != null -> presenter.shareGalleryItem(fragment, albumFile)
      else -> throw IllegalStateException("One of those options should be non null")
    }
  }
}
