/*
 * Shows one comment in the violet layout by way of BaseCommentView, then replaces the date text
 * with a year, short month name and day formatted by a string resource and parsed as HTML. setData
 * attaches the three-dots click handler, so the menu cannot open until data has been set. Tapping
 * it opens a popup with edit and delete buttons; each posts an event carrying the same model to
 * the default EventBus and then closes the popup.
 */
package com.ralvevex.app13401.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13401.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.rd.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)
        dateView.text = Html.fromHtml(formatDate(model.createdOn))
        threeDotsMenuView.setOnClickListener {
            showPopupMenu(model)
        }
    }

    private fun formatDate(time: Long): String {
        val dateTime = DateTime(time).run {
            // Builds Pair(Pair(year, short month text), day), so below first.first is the year,
            // first.second the month text and second the day of month; DateTime(time) reads time
            // as epoch milliseconds.
            year to monthOfYear().asShortText to dayOfMonth
        }
        return extractDateString(dateTime.first.first, dateTime.first.second, dateTime.second)
    }

    private fun extractDateString(year: Int, month: String, date: Int)
            = resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN, year, month, date)

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.visibleIf(threeDotsVisible)
    }

    private fun showPopupMenu(model: CommentModel) {
        val view = LayoutInflater.from(threeDotsMenuView.context).inflate(R.layout.comment_popup_menu_violet, null)
        // Passing true makes the popup focusable, so it takes input focus while shown.
        val popup = PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT, true)

        view.findViewById<View>(R.id.editButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
            popup.dismiss()
        }
        view.findViewById<View>(R.id.deleteButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
            popup.dismiss()
        }

        // Anchors the popup below the button but shifts it up by 56dp converted to pixels, so it
        // overlaps the anchor instead of sitting under it.
        popup.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }

}
