/*
 * Binds a chat message written by someone other than the current user. bind styles the bubble
 * through the shared background helper and the main template's color, loads the owner's avatar,
 * shows the body and time, then attaches a click handler. Every service it uses comes from the
 * MenuController passed in at construction.
 */
package com.ralvevex.app13401.recycler.holder.chat.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.MemberType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.util.getDefaultTime
import com.ralvevex.app13401.util.setupMessageBackground
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.isVisible
import com.ralvevex.app13401.util.extension.android.visibleIf

class SomebodyMessageViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val messageTv: TextView = root.findViewById(R.id.message)
    private val messageContainer: View = root.findViewById(R.id.message_container)
    private val userPhotoCardView: CardView = root.findViewById(R.id.user_photo_card_view)
    private val messageDate: TextView = root.findViewById(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // This call passes the card view and a trailing false; the own-file holders call the same
        // helper without the card view and with isMineMsg = true.
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        messageContainer.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val body = model.body
        // A null or empty body hides the text view and leaves its text unchanged, so a recycled
        // holder may keep old text, but that text is not shown.
        messageTv.visibleIf(!body.isNullOrEmpty())
        if (messageTv.isVisible) {
            messageTv.text = body
        }
        messageDate.text = getDefaultTime(model.createdOn)

        // Listeners are set on each bind so that a recycled holder's click uses the current model
        // rather than an earlier one.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only owners of type CLIENT open a profile, by owner id; tapping any other member's
            // avatar does nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
