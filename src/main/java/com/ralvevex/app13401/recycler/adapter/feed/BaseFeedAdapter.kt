/*
 * Feeds a RecyclerView with feed posts kept in one list, which it shares by reference with
 * FeedItemViewManager, which picks each row's view type and holder. At most one video row at a
 * time gets the single ExoPlayer built here. currentlyPlayingVideoItem records that row, and each
 * insert or removal shifts or clears it so it keeps pointing at the same post. The screen reports
 * its visible range through notifyItemWindowChanged, and binding hands the player to the chosen
 * row and null to the rest.
 */
package com.ralvevex.app13401.recycler.adapter.feed

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.db.model.feed.RCommentCounterModel
import com.ralvevex.app13401.db.model.feed.REditOwnerModel
import com.ralvevex.app13401.model.feed.EditFeedModel
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.feed.FeedModelMock
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13401.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13401.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app13401.util.imageUrl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

abstract class BaseFeedAdapter(
    context: Context,
    protected val menuController: MenuController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Same list object the view manager reads, so changes made here are seen there without passing
     * it again.
     */
    private val feedItems = ArrayList<FeedModel>()
    private val itemViewManager: FeedItemViewManager
    private val exoPlayer: SimpleExoPlayer
    private val dataSourceFactory: DefaultDataSourceFactory
    /**
     * Adapter position of the row that holds the player, or NO_POSITION when no row does.
     */
    private var currentlyPlayingVideoItem = NO_POSITION

    init {
        // feedTemplate is abstract and read in the base constructor, so an override must answer
        // before the subclass's own fields are set; FeedAdapter's getter reads only
        // menuController, which is already assigned.
        val feedTemplate = feedTemplate
        val likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
        itemViewManager = FeedItemViewManager(feedItems, menuController, feedTemplate, likeAnimation)

        exoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(DefaultTrackSelector()).build().also { it.playWhenReady = true }
        val userAgent = Util.getUserAgent(context, context.applicationInfo.name)
        dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
    }

    abstract val feedTemplate: AbstractFeedTemplate

    fun isFeedListEmpty() = feedItems.isEmpty()

    /**
     * selectedPositions is an inclusive (first, last) range. If the playing row is still inside
     * it, nothing changes; otherwise the first type-2 video in the range takes over and the old
     * row is rebound so it lets go of the player. E.g. playing 1, range (3, 7), only row 5 a
     * video: current becomes 5, then rows 5 and 1 are rebound.
     */
    fun notifyItemWindowChanged(selectedPositions: Pair<Int, Int>) {
        val lastStartableVideoPos = currentlyPlayingVideoItem
        if (lastStartableVideoPos < selectedPositions.first || lastStartableVideoPos > selectedPositions.second) {
            for (position in selectedPositions.first..selectedPositions.second) {
                if (position != NO_POSITION && itemViewManager.isPlayableVideo(position)) {
                    currentlyPlayingVideoItem = position
                    notifyItemChanged(currentlyPlayingVideoItem)
                    break
                }
                // Runs only for rows that do not qualify, so a range without a video, such as (-1,
                // -1), ends with no row playing.
                currentlyPlayingVideoItem = NO_POSITION
            }
            if (lastStartableVideoPos != NO_POSITION) {
                notifyItemChanged(lastStartableVideoPos)
            }
        }
    }

    fun pauseVideo() {
        exoPlayer.playWhenReady = false
    }

    /** Frees the player's threads and codecs; the screen calls it as its list goes. */
    fun releasePlayer() {
        exoPlayer.release()
    }

    override fun getItemCount() = feedItems.size

    override fun getItemViewType(position: Int) = itemViewManager.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        itemViewManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as FeedViewHolder) {
            val currentFeed = feedItems[position]
            bind(currentFeed)

            if (this is FeedVideoViewHolder) {
                val currentlyPlayingExoPlayer = if (position == currentlyPlayingVideoItem) exoPlayer else null
                // When the holder invokes this callback, its row takes the player, and both it and
                // the previous row are rebound so the player moves between them.
                bindExoPlayer(currentlyPlayingExoPlayer, dataSourceFactory) {
                    val oldCurrentlyPlayingVideoItem = currentlyPlayingVideoItem
                    currentlyPlayingVideoItem = position
                    notifyItemChanged(currentlyPlayingVideoItem)
                    if (oldCurrentlyPlayingVideoItem != NO_POSITION) {
                        notifyItemChanged(oldCurrentlyPlayingVideoItem)
                    }
                }
            }
        }
    }

    /**
     * Matches with equals and ignores absent posts. Removing a row above the playing one shifts it
     * up: playing 5, delete 2, playing becomes 4.
     */
    fun deleteFeed(feed: FeedModel) {
        val position = feedItems.indexOf(feed)
        if (position != -1) {
            feedItems.removeAt(position)
            if (position < currentlyPlayingVideoItem) currentlyPlayingVideoItem--
            else if (position == currentlyPlayingVideoItem) currentlyPlayingVideoItem = NO_POSITION
            notifyItemRemoved(position)
        }
    }

    /**
     * Without pagination the list is replaced and fully rebound; with pagination the page is
     * appended, e.g. 20 existing plus 10 new notifies an insert of rows 20 to 29.
     */
    fun updateFeeds(modelList: List<FeedModel>, isPagination: Boolean) {
        if (!isPagination) {
            feedItems.clear()
            feedItems.addAll(modelList)
            notifyDataSetChanged()
        } else {
            val oldItemsCount = feedItems.count()
            feedItems.addAll(modelList)
            notifyItemRangeInserted(oldItemsCount, modelList.size)
        }
    }

    fun updateItemOwner(editOwnerModel: REditOwnerModel?) {
        editOwnerModel?.let {
            // Items with a null feedOwner are skipped.
            val items = feedItems.filter { it.feedOwner?.id == editOwnerModel.id }
            items.forEach { feed ->
                feed.feedOwner?.apply {
                    editOwnerModel.name?.let { userName = it }
                    editOwnerModel.photo?.let { imageName = it }
                }
            }
        }
    }

    fun updateFeed(feed: FeedModel) {
        feedItems.find { it.id == feed.id }?.let { it.isLikeBlocked = feed.isLikeBlocked }
    }

    fun updateLikeCounter(feed: FeedModelMock) {
        feedItems.find { it.id == feed.id }?.let { it.likesCount = feed.likesCount }
    }

    /**
     * Puts the new post just before the first item whose isFixed is false, so fixed posts stay on
     * top: with [fixed, fixed, normal] it lands at 2, and a player at 2 moves to 3. An empty or
     * all-fixed list gets nothing added.
     */
    fun addNewFeed(newFeed: FeedModel) {
        val lastVisibleFeedIndex = feedItems.indexOfFirst { !it.isFixed }
        if (lastVisibleFeedIndex != -1) {
            feedItems.add(lastVisibleFeedIndex, newFeed)
            if (lastVisibleFeedIndex <= currentlyPlayingVideoItem) currentlyPlayingVideoItem++

            notifyItemInserted(lastVisibleFeedIndex)
        }
    }

    fun editFeed(editFeedModel: EditFeedModel) {
        feedItems.find { it.id == editFeedModel.id }?.apply {
            description = editFeedModel.description
            attachments = editFeedModel.attachments
            notifyItemChanged(feedItems.indexOf(this@apply))
        }
    }

    /**
     * Same index and player shift as deleteFeed, but the whole list is rebound instead of one
     * removal.
     */
    fun onFeedDeleted(feedToDelete: FeedModel) {
        feedItems.indexOf(feedToDelete).takeIf { it != -1 }?.also(::removeFeedAt)
    }

    private fun removeFeedAt(position: Int) {
        feedItems.removeAt(position)
        if (position < currentlyPlayingVideoItem) currentlyPlayingVideoItem--
        else if (position == currentlyPlayingVideoItem) currentlyPlayingVideoItem = NO_POSITION
        notifyDataSetChanged()
    }

    fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel?) {
        rCommentCounterModel?.let {
            feedItems
                    .filter { feedItem -> feedItem.id == rCommentCounterModel.feedId }
                    .forEach { feedItem -> feedItem.commentsCount = rCommentCounterModel.commentCount }
            notifyDataSetChanged()
        }
    }

    companion object {

        private const val NO_POSITION = -1
    }
}
