/*
 * Shows the account's notifications in a RecyclerView. setNotification replaces the held list and
 * redraws all rows. Each row is inflated from item_my_notification into a
 * ProfileNotificationViewHolder that shares this adapter's MenuController. onBindViewHolder hands
 * the model at that position to the holder, so item count and binding both read the same list.
 */
package com.ralvevex.app13401.recycler.adapter.notification

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13401.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class ProfileNotificationAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<ProfileNotificationViewHolder>() {

    private val notifications = arrayListOf<MyNotificationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileNotificationViewHolder {
        return ProfileNotificationViewHolder(parent.inflate(R.layout.item_my_notification), menuController)
    }

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    /**
     * There is no diffing: the old entries are dropped, the new ones are copied in, and
     * notifyDataSetChanged makes RecyclerView rebind every visible row.
     */
    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }

}
