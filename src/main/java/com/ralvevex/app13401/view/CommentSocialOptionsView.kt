/*
 * Builds its like button, like count and share button in code and draws them from a bound view
 * model. A like click writes liked back to that model and redraws from it. The heart animation
 * needs a view from setAnimatedLikeView, such as CommentGalleryView.animatedLikeView.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.comments.LikableAndSharableViewModel

/**
 * Like and share row of the comments screen, over the post or gallery file the comments belong
 * to: a like flips at once (the view model sends it and counts it), and plays the heart over the
 * item when one is set.
 */
class CommentSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val likeButton = ImageView(context)
    private val likesCountView = TextView(context)
    private val shareButton = ImageView(context)
    /**
     * Optional: without it a like still toggles, only without the animation.
     */
    private var animatedLikeView: ImageView? = null
    /**
     * Clicks are ignored until bindEntity supplies a model.
     */
    private var entity: LikableAndSharableViewModel? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 8dp in pixels, truncated, e.g. 12 at density 1.5.
        val padding = (8 * resources.displayMetrics.density).toInt()
        likeButton.setPadding(padding, padding, padding, padding)
        shareButton.setPadding(padding, padding, padding, padding)
        shareButton.setImageResource(R.drawable.selector_share_button)
        addView(likeButton)
        addView(likesCountView)
        addView(shareButton)
        likeButton.setOnClickListener { toggleLike() }
        shareButton.setOnClickListener { entity?.share() }
    }

    fun setAnimatedLikeView(view: ImageView) {
        animatedLikeView = view
    }

    fun bindEntity(entity: LikableAndSharableViewModel) {
        this.entity = entity
        showLikes(entity)
    }

    private fun showLikes(entity: LikableAndSharableViewModel) {
        likeButton.setImageResource(if (entity.liked) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
        // The count comes from the model, so after a like it shows whatever the model now reports.
        likesCountView.text = entity.likesCount.toString()
    }

    private fun toggleLike() {
        val entity = entity ?: return
        entity.liked = !entity.liked
        showLikes(entity)
        // Only a new like plays the heart, not an unlike.
        if (entity.liked) {
            startLikeAnimation()
        }
    }

    private fun startLikeAnimation() {
        val view = animatedLikeView ?: return
        // A fresh animation is loaded for each like; starting it replaces one still running on the
        // view.
        val animation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
        // Shown for the run and hidden again in onAnimationEnd, so the heart does not stay over
        // the picture.
        view.visibility = View.VISIBLE
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.INVISIBLE
            }
        })
        view.startAnimation(animation)
    }
}
