/*
 * Shows one post attachment as a list row, with a preview image, a video marker, upload progress
 * and done overlays, a crop button and a remove button. bind uses the local file when there is one
 * and otherwise the server copy. Each branch sets the image and every visibility it touches, so a
 * recycled row does not keep the previous item's state. Crop and delete taps go to the listeners
 * supplied by the adapter, and the holder changes no data itself.
 */
package com.ralvevex.app13401.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.file.FeedAttachment
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13401.util.getThumbnailFromVideo

class PostAttachmentViewHolder(
    root: View,
    private val menuController: MenuController,
    private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
    private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener
) : RecyclerView.ViewHolder(root) {

    private lateinit var attachment: FeedAttachment

    val imageView = root.findViewById<ImageView>(R.id.image)
    private val removeBtn = root.findViewById<FrameLayout>(R.id.button_remove)
    private val removeIcon = root.findViewById<ImageView>(R.id.icon_remove)
    private val videoMarkerView = root.findViewById<View>(R.id.video_marker_area)
    private val progressView = root.findViewById<View>(R.id.progress_bar_area)
    private val uploadDoneOverlay = root.findViewById<View>(R.id.upload_done_overlay)
    private val cropView = root.findViewById<View>(R.id.crop)

    init {
        // The remove button is styled once per holder rather than on each bind, because the same
        // views are reused across items.
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    fun bind(attachment: FeedAttachment) {
        this.attachment = attachment
        // A local attachment wins when both are set. When neither is set, only the remove listener
        // below changes, so the row keeps what the previously bound item showed.
        if (attachment.localAttachment != null) {
            bindLocalAttachment(attachment.localAttachment!!)
        } else if (attachment.serverAttachment != null) {
            bindServerAttachment(attachment.serverAttachment!!)
        }
        // The lambda captures this call's parameter, so a tap reports the item that was bound
        // last.
        removeBtn.setOnClickListener { onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment) }
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        // Cropping is offered only for local files that are not videos. Server files always hide
        // it in bindServerAttachment.
        cropView.visibility = if (localAttachment.type == ServerAttachmentType.VIDEO) View.GONE else View.VISIBLE

        if (localAttachment.type == ServerAttachmentType.VIDEO) {
            // A null path becomes an empty string before the frame is extracted.
            val thumbnail = getThumbnailFromVideo(localAttachment.fileUri.path.orEmpty())
            imageView.setImageBitmap(thumbnail)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri)
            videoMarkerView.visibility = View.GONE
            // The crop listener is replaced only in this branch. On video rows the crop view is
            // gone, so a listener left over from an earlier item cannot receive taps.
            cropView.setOnClickListener { onCropListener.onAttachmentCropClicked(localAttachment) }
        }
        // For example, a file that is still uploading shows the progress bar. The done overlay
        // appears once isUploadedFileExists() returns true.
        progressView.visibility = if (localAttachment.isUploading) View.VISIBLE else View.GONE
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    /**
     * A server attachment is already stored remotely, so progress is hidden and the done overlay
     * is always shown. Videos load their thumbnail, and other types load the file itself.
     */
    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        cropView.visibility = View.GONE

        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            menuController.imageDownloader.downloadArtyGeekImage(
                imageView,
                serverAttachment.thumbnail,
                R.drawable.image_placeholder
            )
            videoMarkerView.visibility = View.VISIBLE

        } else {
            menuController.imageDownloader.downloadArtyGeekImage(
                imageView,
                serverAttachment.fileName,
                R.drawable.image_placeholder
            )
            videoMarkerView.visibility = View.GONE
        }
        progressView.visibility = View.GONE
        uploadDoneOverlay.visibility = View.VISIBLE
    }

}
