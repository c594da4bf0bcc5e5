/*
 * Shows a strip of gallery thumbnails for server attachments. Each holder gets its position, the
 * image to load, the menu controller, the fixed media size, the full attachment list and whether
 * it is the selected item. The selection is one index that starts at 0; updateItemByPosition
 * changes it and redraws all rows, and resetState sets it back to 0. setMenuController must be
 * called before the first bind.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.model.serverattachment.isVideo
import com.ralvevex.app13401.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class GalleryScrollAdapter(private val mediaFileDimension: Int) : RecyclerView.Adapter<GalleryScrollViewHolder>() {

    /**
     * Reading this lateinit field before setMenuController has been called throws, so it must be
     * set before any row is bound.
     */
    private lateinit var menuController: MenuController
    private val attachments = ArrayList<ServerAttachment>()

    private var lastSelectedPosition = 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GalleryScrollViewHolder =
            GalleryScrollViewHolder(viewGroup.inflate(R.layout.item_gallery_scroll))

    override fun onBindViewHolder(galleryScrollViewHolder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        // For videos the thumbnail is used as the image source; for other attachments the file
        // name is used.
        val imageSource = if (attachment.isVideo())
            attachment.thumbnail
        else
            attachment.fileName
        galleryScrollViewHolder.bind(position, imageSource, menuController, mediaFileDimension, attachments,
                lastSelectedPosition == position)
    }

    override fun getItemCount() = attachments.size

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // Null, empty or single-item lists are rejected with an IllegalArgumentException, and the
        // previous items stay in place.
        if (attachments == null || attachments.size <= 1)
            throw IllegalArgumentException("images must be not null and more than 1")

        this.attachments.clear()
        this.attachments.addAll(attachments)
        notifyDataSetChanged()
    }

    internal fun updateItemByPosition(pos: Int) {
        if (lastSelectedPosition != pos) {
            // Requesting the redraw before the assignment still works, because rows rebind on a
            // later layout pass that reads the new index. Passing the position that is already
            // selected does nothing.
            notifyDataSetChanged()
            lastSelectedPosition = pos
        }
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun resetState() {
        // No redraw is requested here, so the reset appears on the next bind.
        lastSelectedPosition = 0
    }
}
