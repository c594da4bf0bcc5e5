/*
 * Blueberry comment row in which the user can swipe their own comments to reach edit and delete
 * buttons. Each button posts a CommentEditEvent or CommentDeleteEvent with the bound model to the
 * default EventBus.
 */
package com.ralvevex.app13401.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13401.model.eventbus.feed.CommentEditEvent

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(override val containerView: View, menuController: MenuController) :
    BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        // The swipe state is reset before rebinding, so a recycled row does not keep the previous
        // row's swipe position.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).reset()
        // With editingCommentId 7, the user's comment 7 cannot be swiped but their comment 8 can,
        // and a null editing id allows all of the user's comments.
        val isMyComment = (editingCommentId == null || model.id != editingCommentId) && isMyComment(model)
        manageLayoutSwipeability(isMyComment)

        containerView.findViewById<ImageView>(R.id.leftButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
        }
        containerView.findViewById<ImageView>(R.id.rightButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
        }
    }

    /**
     * Both directions are switched together, so a row is either fully swipeable or not at all.
     */
    private fun manageLayoutSwipeability(swipeable: Boolean) {
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setRightSwipeEnabled(swipeable)
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setLeftSwipeEnabled(swipeable)
    }
}
