/*
 * Shows a post's like and comment counters and turns taps into navigation or events. init inflates
 * the subclass layout into this frame and wires every button once. bindModel stores the FeedModel
 * the listeners read and redraws the counters. A like tap changes that same model in place before
 * posting it. menuController and bindModel must both be set before the first tap, because the
 * listeners use them directly.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13401.model.feed.FeedModel
import org.greenrobot.eventbus.EventBus

/**
 * Like, comment and share row under a feed post. A like is flipped and counted here at once and
 * then sent by the screen that receives FeedLikeEvent; sharing goes out as FeedShareEvent.
 */
abstract class BaseFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Drawable resource ids that showCounters picks between by the model's isLiked flag.
     */
    abstract val likedDrawable: Int
    abstract val unlikedDrawable: Int

    protected abstract fun getLayoutId(): Int

    /**
     * Optional; when it is null, liking still works but nothing is animated.
     */
    var likeAnimation: Animation? = null
    lateinit var menuController: MenuController

    private var animatedLikeView: ImageView? = null
    /**
     * Set only by bindModel; a tap before the first bind throws because this property is still
     * uninitialised.
     */
    private lateinit var feedModel: FeedModel

    private val likeButton: ImageView
    private val likesCountView: TextView
    private val commentButton: ImageView
    private val commentsCountView: TextView
    private val shareButton: ImageView

    init {
        // The layout is inflated into this frame itself, so the findViewById calls below find its
        // children.
        inflate(context, getLayoutId(), this)
        likeButton = findViewById(R.id.like_button)
        likesCountView = findViewById(R.id.likes_count)
        commentButton = findViewById(R.id.comment_button)
        commentsCountView = findViewById(R.id.comments_count)
        shareButton = findViewById(R.id.share_button)

        // Every listener reads feedModel when it fires, so one wiring here serves every later
        // bind.
        likeButton.setOnClickListener { toggleLike() }
        likesCountView.setOnClickListener { menuController.navigationController.goFeedLikes(feedModel.id) }
        commentButton.setOnClickListener { menuController.navigationController.goComments(feedModel) }
        commentsCountView.setOnClickListener { menuController.navigationController.goComments(feedModel) }
        shareButton.setOnClickListener { EventBus.getDefault().post(FeedShareEvent(feedModel)) }
    }

    /**
     * The view of the post that the like animation plays on; without one a like is not animated.
     */
    fun setAnimatedLikeView(view: ImageView) {
        animatedLikeView = view
    }

    /**
     * Only the like and comment controls are affected; the share button always stays visible.
     */
    fun setCommentsAndLikeVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        likeButton.visibility = visibility
        likesCountView.visibility = visibility
        commentButton.visibility = visibility
        commentsCountView.visibility = visibility
    }

    fun bindModel(model: FeedModel) {
        feedModel = model
        showCounters()
    }

    private fun showCounters() {
        // Both counts come from the model as plain integers, so a count of 0 shows as "0".
        likeButton.setImageResource(if (feedModel.isLiked) likedDrawable else unlikedDrawable)
        likesCountView.text = feedModel.likesCount.toString()
        commentsCountView.text = feedModel.commentsCount.toString()
    }

    /**
     * Shows the heart over the post for one run of the animation and hides it again at the end.
     */
    private fun startLikeAnimation() {
        val view = animatedLikeView ?: return
        val animation = likeAnimation ?: return
        view.visibility = View.VISIBLE
        // A new listener replaces the previous one on the shared animation each time, so only the
        // current view is hidden at the end.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.INVISIBLE
            }
        })
        view.startAnimation(animation)
    }

    private fun toggleLike() {
        feedModel.isLiked = !feedModel.isLiked
        // Example: with isLiked false and a count of 4, a tap gives true and 5 and plays the
        // animation; a second tap gives false and 4 with no animation.
        feedModel.likesCount += if (feedModel.isLiked) 1 else -1
        showCounters()
        if (feedModel.isLiked) {
            startLikeAnimation()
        }
        // The event carries the model after it has changed, so its receiver sees the new like
        // state and count.
        EventBus.getDefault().post(FeedLikeEvent(feedModel))
    }
}
