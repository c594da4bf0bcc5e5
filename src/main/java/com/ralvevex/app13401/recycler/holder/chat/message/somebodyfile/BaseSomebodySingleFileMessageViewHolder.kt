/*
 * Binds a file message from another chat member and wires its taps. bind sets the background,
 * avatar, file name and time, then attaches the listeners. Subclasses override bind, call it
 * first, and then restyle the shared views it exposes.
 */
package com.ralvevex.app13401.recycler.holder.chat.message.somebodyfile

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
import com.ralvevex.app13401.util.downloadUrl
import com.ralvevex.app13401.util.fileUrl
import com.ralvevex.app13401.util.getDefaultTime
import com.ralvevex.app13401.util.setupMessageBackground

/**
 * Base holder for another member's single-file message: the sender's avatar, the file name and
 * the time; a tap on the message downloads the file.
 */
abstract class BaseSomebodySingleFileMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * These fields are protected so theme subclasses can restyle them after bind.
     */
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    /**
     * Subclasses must call this before changing the background, since setupMessageBackground sets
     * it here.
     */
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, false)
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // A message with no attachment leaves the name empty.
        fileNameTv.text = model.getFirstAttachment()?.displayName
        messageDate.text = getDefaultTime(model.createdOn)

        // Listeners are set on every bind so a recycled holder acts on the current message, not an
        // earlier one.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            val attachment = model.getFirstAttachment()
            // A message with no attachment or no file name makes the click do nothing.
            val fileName = attachment?.fileName ?: return@setOnClickListener
            // A null display name is fine: downloadUrl then names the file after the link.
            downloadUrl(menuController, attachment?.displayName, fileUrl(fileName))
        }

        userLogo.setOnClickListener {
            val owner = model.owner
            // Only client members open a profile; a tap on anyone else's avatar does nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
