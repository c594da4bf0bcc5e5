/*
 * Draws one square gallery tile for a product's attachments. It sizes the frame and a slightly
 * smaller card, loads the image through the menu controller's downloader, and opens a full-screen
 * gallery on tap. Selection is shown by animating the card's scale and opacity.
 */
package com.ralvevex.app13401.recycler.holder.shop

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.adapter.ToGeekFileConverter
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.model.serverattachment.isVideo
import com.ralvevex.app13401.util.extension.android.visibleIf

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val frameContainer: FrameLayout = itemView.findViewById(R.id.frame_container)
    private val card: CardView = itemView.findViewById(R.id.card)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    fun bind(position: Int,
             imageName: String?, menuController: MenuController, mediaFileDimension: Int,
             attachments: List<ServerAttachment>, isSelected: Boolean) {

        // The play icon depends on the attachment at this row's position, so position must be a
        // valid index into attachments.
        playBtn.visibleIf(attachments[position].isVideo())

        frameContainer.layoutParams.height = mediaFileDimension
        frameContainer.layoutParams.width = mediaFileDimension

        // For a mediaFileDimension of 200, the card is 180 pixels square, which leaves a 20-pixel
        // margin inside the frame.
        val cardDimension = (mediaFileDimension * CARD_SCALE_RATIO)
        // With the pivot at the bottom centre (90, 180 in that example), scaling makes the card
        // grow upward and to both sides from its base.
        card.pivotX = cardDimension.div(2)
        card.pivotY = cardDimension

        card.layoutParams.run {
            height = cardDimension.toInt()
            width = cardDimension.toInt()
        }

        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder)

        // The selected card is scaled back up to the full frame size (inverse of CARD_SCALE_RATIO)
        if (isSelected) {
            card.animate().scaleX(1.1111112f).scaleY(1.1111112f).alpha(1f).start()
        } else {
            card.animate().scaleX(1f).scaleY(1f).alpha(0.5f).start()
        }

        // Each tap converts the whole attachment list and passes this row's position as the
        // starting item.
        image.setOnClickListener {
            menuController.navigationController
                .goFullScreenGallery(image,
                    ToGeekFileConverter().convert(attachments), position)
        }
    }

    companion object {

        private const val CARD_SCALE_RATIO = 0.9f
    }
}
