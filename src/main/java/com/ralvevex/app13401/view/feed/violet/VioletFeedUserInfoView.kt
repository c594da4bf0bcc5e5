/*
 * Adds a three-dot menu to the base feed user-info view and gives it the violet layout. A click on
 * the menu button inflates a popup layout and hands showPopupWindow a list of triples: a menu item
 * id, whether that item is shown, and its action. Report appears only on other users' feeds, while
 * edit and delete appear only on the user's own feed and post events on the default EventBus.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.showPopupWindow
import com.ralvevex.app13401.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun getLayoutId(): Int = R.layout.feed_user_info_violet_layout

    /**
     * The list is rebuilt on each click, so isMyFeed() and feedModel are read when the menu opens.
     */
    private fun menuItemsVisibility() = listOf(
            Triple(R.id.menu_item_report, !isMyFeed(), { menuController.navigationController.goFeedReport(feedModel.id) }),
            Triple(R.id.menu_item_edit, isMyFeed(), { EventBus.getDefault().post(FeedEditEvent(feedModel)) }),
            Triple(R.id.menu_item_delete, isMyFeed(), { EventBus.getDefault().post(FeedDeleteEvent(feedModel)) })
    )

    override fun onClick(view: View) {
        // The base handling runs first, so clicks on other child views still reach it.
        super.onClick(view)

        when (view.id) {
            R.id.menu_button -> {
                val popupView = inflate(context, R.layout.popup_menu_feed_violet, null)
                showPopupWindow(threeDotsMenuView, popupView, menuItemsVisibility())
            }
        }
    }
}
