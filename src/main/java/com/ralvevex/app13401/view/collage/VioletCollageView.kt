/*
 * Shows up to four attachments in a fixed grid of image slots, filled in order from the list. Each
 * filled slot loads an image through the menu controller's image downloader and, when tapped,
 * opens the full-screen gallery on all attachments at that slot's index. Slots without an
 * attachment are hidden. setMenuController must be called before setAttachments, because reading
 * an unset lateinit property throws UninitializedPropertyAccessException.
 */
package com.ralvevex.app13401.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.adapter.ToGeekFileConverter
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.inflateAndAttach
import com.ralvevex.app13401.util.extension.android.visible

class VioletCollageView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private lateinit var menuController: MenuController

    /**
     * The slot order matches imageView0 to imageView3, and a slot's array index is also the index
     * of its attachment.
     */
    private val imageViews: Array<ImageView>

    init {
        inflateAndAttach(R.layout.violet_collage_view)
        imageViews = arrayOf(findViewById(R.id.imageView0), findViewById(R.id.imageView1),
                findViewById(R.id.imageView2), findViewById(R.id.imageView3))
    }

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Lists longer than eight throw, but only four slots exist, so with five to eight
        // attachments only the first four are shown.
        if (attachments.size < 0 || attachments.size > 8) {
            throw IllegalArgumentException("Unexpected items count: " + attachments.size
                    + ". Ony 2, 3 and 4 are supported.")
        }
        // Example: with three attachments, slots 0 to 2 are shown and slot 3 is gone, because
        // getOrNull(3) returns null.
        for ((index, view) in imageViews.withIndex()) {
            val attachment = attachments.getOrNull(index)
            if (attachment != null) {
                view.visible()
                menuController.imageDownloader.downloadArtyGeekImage(view,
                        getRelevantImage(attachment), R.drawable.image_placeholder)
                // The listener converts the whole list on each tap and passes the captured index,
                // so the gallery starts at the tapped item.
                view.setOnClickListener {
                    menuController.navigationController.goFullScreenGallery(view,
                            ToGeekFileConverter().convert(attachments), index)
                }
            } else {
                view.gone()
            }
        }
    }

    /**
     * For video and YouTube items the slot shows the thumbnail; for every other type it shows the
     * file name.
     */
    private fun getRelevantImage(attachment: ServerAttachment) =
            if (attachment.type == ServerAttachmentType.VIDEO || attachment.type == ServerAttachmentType.YOUTUBE)
                attachment.thumbnail else attachment.fileName
}
