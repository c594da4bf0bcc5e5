/*
 * Shows the badge only for chat items with a positive counter, and styles it only in that case;
 * for example, a CHAT item with counter 3 shows 3, while a counter of 0 or any other type hides
 * it.
 */
package com.ralvevex.app13401.recycler.holder.drawer

import androidx.annotation.ColorInt

import com.ralvevex.app13401.model.DrawerItem
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.util.extension.android.isVisible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.view.NotificationBadgeView

fun showNotificationBadgeIfNeed(item: DrawerItem, @ColorInt brandColor: Int, @ColorInt textColor: Int,
                                notificationBadgeView: NotificationBadgeView) {
    val counter = item.counter
    notificationBadgeView.visibleIf(item.type == NavigationItem.MenuType.CHAT && counter > 0)
    if (notificationBadgeView.isVisible) {
        notificationBadgeView.notificationCount = counter
        // BaseDrawerViewHolder passes the row's background color into this parameter.
        notificationBadgeView.badgeColor = brandColor
        notificationBadgeView.setTextColor(textColor)
    }
}
