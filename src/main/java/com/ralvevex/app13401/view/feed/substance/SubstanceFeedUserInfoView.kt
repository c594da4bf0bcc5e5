/*
 * Shows a feed post's user-info header in the substance layout and opens an options popup from its
 * menu button. Every click goes to the base handler first; only the menu button then opens the
 * popup.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.showPopup
import com.ralvevex.app13401.view.feed.BaseFeedUserInfoView

class SubstanceFeedUserInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_user_info_substance_layout

    private val menuResource: Int = R.menu.menu_item_feed_substance

    // Report is offered on other users' posts, edit and delete on one's own
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, (() -> Unit)?>> {
        // Each entry is a menu item id, whether it is visible, and a click action, which is null
        // for every item here.
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed(), null),
                Triple(R.id.menu_item_edit, isMyFeed(), null),
                Triple(R.id.menu_item_delete, isMyFeed(), null)
        )
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.menu_button)
            // menuBtn must be non-null when this runs, and isMyFeed is read again on each click,
            // so item visibility matches the current post.
            showPopup(menuResource, menuBtn!!, this, menuItemsVisibility())
    }
}
