/*
 * Base holder for feed rows. It sets up a BaseFeedView and an optional swipe layout with action
 * buttons. The constructor gives the feed view the menu controller and can attach social options
 * built from the feed template. bind fills the feed view and, only when the layout has a
 * swipe_layout, resets it and sets up its buttons. The buttons post delete, edit or report events
 * to the default EventBus, carrying the bound model.
 */
package com.ralvevex.app13401.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.extension.model.feed.userId
import com.ralvevex.app13401.view.feed.BaseFeedView
import org.greenrobot.eventbus.EventBus
import ru.rambler.libs.swipe_layout.SwipeLayout

open class FeedViewHolder(root: View,
                          private val menuController: MenuController,
                          addSocialOptions: Boolean = true) : RecyclerView.ViewHolder(root) {

    protected val feedView = root.findViewById(R.id.feed_view) as BaseFeedView
    /**
     * Nullable cast, because some row layouts have no swipe layout, and bind checks for null
     * before using it.
     */
    private val swipeLayout = root.findViewById(R.id.swipe_layout) as SwipeLayout?
    // Looked up on first use, which only rows with a swipe layout reach.
    private val leftBtn by lazy { root.findViewById(R.id.left_btn) as ImageView }
    private val rightBtn by lazy { root.findViewById(R.id.right_btn) as ImageView }
    private val leftButtonContainer by lazy { root.findViewById(R.id.leftButtonContainer) as FrameLayout }

    init {
        feedView.withMenuController(menuController)
        if (addSocialOptions) {
            // Created once per holder and kept on the feed view as socialOptionsView, which
            // subclasses use later.
            val socialOptionsView = menuController.feedTemplate.createFeedSocialOptions(feedView.context)
            feedView.addView(socialOptionsView)
            feedView.socialOptionsView = socialOptionsView
        }
    }

    open fun bind(model: FeedModel) {
        feedView.bindModel(model)

        swipeLayout?.let {
            // The swipe layout is reset before the buttons are set up, so a recycled row does not
            // show up already swiped open.
            it.reset()
            setSwipeEnable(model)
        }
    }

    private fun isMyFeed(model: FeedModel): Boolean {
        // With no logged-in user the post never counts as the user's own, so only the report
        // action is offered.
        return menuController.loggedUserId != null &&
                model.userId() == menuController.loggedUserId
    }

    private fun setSwipeEnable(model: FeedModel): SwipeLayout? {
        // Own posts get edit on the left and delete on the right. Other posts hide the left
        // container and offer report on the right.
        if (isMyFeed(model)) {
            leftButtonContainer.visibility = View.VISIBLE
            rightBtn.apply {
                setupSwipeView(this, R.drawable.ic_delete, R.drawable.shape_delete, {
                    EventBus.getDefault().post(FeedDeleteEvent(model))
                })
            }

            leftBtn.apply {
                setupSwipeView(this, R.drawable.ic_edit, R.drawable.shape_edit, {
                    EventBus.getDefault().post(FeedEditEvent(model))
                })
            }

        } else {
            leftButtonContainer.visibility = View.GONE

            rightBtn.apply {
                setupSwipeView(this, R.drawable.ic_blueberry_report, R.drawable.shape_report_right, {
                    EventBus.getDefault().post(FeedReportEvent(model))
                })
            }
        }

        return swipeLayout
    }

    /**
     * The icon, click action and background are replaced on every bind, so the listener always
     * holds the model that is currently bound.
     */
    private fun setupSwipeView(imageView: ImageView, iconId: Int, shapeId: Int, clickListener: () -> Unit) {
        imageView.apply {
            setImageDrawable(ContextCompat.getDrawable(context, iconId))
            setOnClickListener {
                clickListener()
            }
            background = ContextCompat.getDrawable(context, shapeId)
        }
    }
}
