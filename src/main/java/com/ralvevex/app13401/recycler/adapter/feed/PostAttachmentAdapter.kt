/*
 * Shows a post's attachments from a list fixed at construction. Each row's layout comes from the
 * menu controller's feed template. Every holder receives the same crop and delete listeners, so a
 * tap on any row reports back to whoever built the adapter.
 */
package com.ralvevex.app13401.recycler.adapter.feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.file.FeedAttachment
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.recycler.holder.feed.PostAttachmentViewHolder

class PostAttachmentAdapter(
    private val attachments: List<FeedAttachment>,
    private val menuController: MenuController,
    private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
    private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener
) : RecyclerView.Adapter<PostAttachmentViewHolder>() {

    /**
     * Crop callbacks carry an AttachmentModel, whereas delete callbacks below carry the whole
     * FeedAttachment.
     */
    interface OnAttachmentCropClickedListener {
        fun onAttachmentCropClicked(attachment: AttachmentModel)
    }

    interface OnAttachmentDeleteClickedListener {
        fun onAttachmentDeleteClicked(attachment: FeedAttachment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(menuController.feedTemplate.getNewPostAttachmentLayoutRes(), parent, false)
        return PostAttachmentViewHolder(view, menuController, onAttachmentCropClickedListener, onAttachmentDeleteClickedListener)
    }

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    /**
     * The count reads the constructor list directly, and no method here adds or removes rows.
     */
    override fun getItemCount(): Int {
        return attachments.size
    }
}
