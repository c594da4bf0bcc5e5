/*
 * Binds one navigation-drawer row: subclass hooks supply the background and text colors, which are
 * used to style the notification badge, and then the title and click action are set. Views are
 * looked up once in init and reused across recycled binds.
 */
package com.ralvevex.app13401.recycler.holder.drawer

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.DrawerItem
import com.ralvevex.app13401.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(itemView: View, protected val brandColor: Int) : RecyclerView.ViewHolder(itemView) {
    private val drawerItemView: TextView
    private val notificationBadgeView: NotificationBadgeView

    init {
        drawerItemView = itemView.findViewById(R.id.item_text)
        notificationBadgeView = itemView.findViewById(R.id.notification_badge_view)
    }

    @CallSuper
    open fun bind(drawerItem: DrawerItem) {
        val backgroundColor = getBackgroundColor()
        val textColor = getTextColor()
        showNotificationBadgeIfNeed(drawerItem, backgroundColor, textColor, notificationBadgeView)
        drawerItemView.text = drawerItem.title
        // The listener is replaced on every bind, so a recycled row never fires the previous
        // item's action.
        itemView.setOnClickListener({ drawerItem.onClickedListener.run() })
    }

    @ColorInt
    abstract fun getBackgroundColor(): Int
    @ColorInt
    abstract fun getTextColor(): Int
}
