/*
 * Binds a location message from another chat member and wires its taps. bind sets the background,
 * avatar, address and time, then the listeners. A tap on the message goes out as an OpenMapEvent
 * on the default EventBus, so whichever subscriber is registered opens the map. Subclasses restyle
 * the views after calling bind.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.MemberType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13401.util.getDefaultTime
import com.ralvevex.app13401.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

/**
 * Base holder for another member's location messages: the sender's avatar, the address and the
 * time; a tap on the message posts its coordinates, a tap on a client's avatar opens the profile.
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * Protected so theme subclasses can restyle these views once bind has run.
     */
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // A message with no location leaves the address blank.
        addressTv.text = model.location?.address
        messageDate.text = getDefaultTime(model.createdOn)

        // Set on each bind so a recycled holder uses the current message.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        messageContainer.setOnClickListener {
            // Nothing is posted when the message has no location or no coordinates.
            model.location?.coordinates?.let {
                EventBus.getDefault().post(OpenMapEvent(it))
            }
        }

        userLogo.setOnClickListener {
            val owner = model.owner
            // Only clients open a profile; taps on other members' avatars are ignored.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
