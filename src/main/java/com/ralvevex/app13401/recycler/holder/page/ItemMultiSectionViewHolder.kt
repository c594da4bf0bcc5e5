/*
 * Section holder that shows one preview image. When a preview URL exists, the attachments are
 * converted and the first one decides whether the video icon shows. The card and image are then
 * shown, and tapping the image opens a full-screen gallery. Without a preview URL, the whole image
 * card is hidden.
 */
package com.ralvevex.app13401.recycler.holder.page

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.adapter.ToGeekFileConverter
import com.ralvevex.app13401.model.addon.TabSectionsItem
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View, menuController: MenuController) : BaseSectionViewHolder(itemView, menuController) {

    val multiSectionIv: ImageView = itemView.findViewById(R.id.multi_section_iv)
    private val multiSectionImageCv: PlaceholderCardView = itemView.findViewById(R.id.multi_section_image_cv)
    private val videoIcon : View = itemView.findViewById(R.id.video_icon)

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        val imagePreviewUrl = sectionItem.imagePreview
        if (!imagePreviewUrl.isNullOrEmpty()) {
            // The list is converted anew on each bind, so the click listener captures this
            // section's attachments and not those of a previous one.
            val attachments = ToGeekFileConverter().convert(sectionItem.attachments)

            // Only the first attachment decides the icon; an empty attachment list with a preview
            // present shows no icon.
            when(attachments.firstOrNull()?.type){
                ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> videoIcon.visible()
                else -> videoIcon.gone()
            }
            // The card and image are made visible again because a recycled holder may have had its card
            // hidden.
            multiSectionImageCv.visible()
            multiSectionIv.visible()
            multiSectionIv.setOnClickListener {
                // The gallery receives every converted attachment, with index 0.
                menuController.navigationController.goFullScreenGallery(multiSectionIv, attachments, 0)
            }
            menuController.imageDownloader.downloadArtyGeekImage(multiSectionIv, imagePreviewUrl)
        } else {
            // Only the card is hidden here. The image's earlier click listener and the icon's
            // visibility stay as the last bind left them.
            multiSectionImageCv.gone()
        }
    }
}
