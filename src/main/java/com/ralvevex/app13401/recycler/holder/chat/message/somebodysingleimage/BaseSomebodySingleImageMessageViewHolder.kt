/*
 * Binds an image message sent by another member into a recycled row, with the sender's avatar, the
 * picture from the first attachment, the time and two click handlers. Both images load through the
 * shared downloader, each with its own placeholder. Subclasses add background styling before or
 * after they call super.bind.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.chat.room.BackgroundType
import com.ralvevex.app13401.model.chat.MemberType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13401.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleImageMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val imageView: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        // The file name can be null when the message has no attachment. It is passed on unchanged,
        // together with the image placeholder.
        menuController.imageDownloader.downloadArtyGeekImage(imageView,
                               model.getFirstAttachment()?.fileName,
                               R.drawable.image_placeholder)
        messageDate.text = getDefaultTime(model.createdOn)

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // Avatar taps open a profile only for CLIENT owners, and other member types ignore the
        // tap. Both listeners are set again on each bind, which replaces the ones from the
        // previous message.
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }

        imageView.setOnClickListener {
            // The attachment is looked up again when the image is tapped. If the message has no
            // first attachment file name, the assertion throws at that moment.
            menuController.navigationController.goImageFullScreen(imageView, model.getFirstAttachment()?.fileName!!)
        }
    }
}
