/*
 * Binds a chat message from another member that carries one video. It loads the owner's avatar and
 * the first attachment's thumbnail through the controller's image downloader, shows the creation
 * time, and sets tap handlers. Subclasses override bind to style the bubble before or after
 * calling it.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodysinglevideo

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

abstract class BaseSomebodySingleVideoMessageViewHolder(root: View, protected val menuController: MenuController) :
    RecyclerView.ViewHolder(root) {

    /**
     * The views are looked up once, when the holder is created, and each later bind only updates
     * them.
     */
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val videoContainer: View = root.findViewById(R.id.preview_placeholder)
    protected val imageMessage: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(
            userLogo,
            model.owner.imageName,
            R.drawable.placeholder_user_image
        )
        // The thumbnail is passed as is, so a message with no attachment hands null to the
        // downloader along with the placeholder.
        menuController.imageDownloader.downloadArtyGeekImage(
            imageMessage,
            model.getFirstAttachment()?.thumbnail,
            R.drawable.image_placeholder
        )

        messageDate.text =
            getDefaultTime(model.createdOn)

        // Listeners are set again on every bind so that a recycled holder uses the current model
        // and not the one it showed before.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner

            // A profile opens only for client members, so taps on the avatars of other member
            // types do nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        imageMessage.setOnClickListener {
            val attachment = model.getFirstAttachment()

            menuController.navigationController.goVideoFullScreen(
                imageMessage,
                imageName = attachment?.thumbnail, videoName = attachment!!.fileName!!
            )
        }
    }
}
