/*
 * Backs a product photo gallery with an ArrayAdapter of files, building each photo view and
 * reusing recycled views through the holder kept in the view's tag. On every getView call it also
 * records which holder now shows which position, so the single-argument getView can later find the
 * live view for a position without binding or inflating anything. Binding shows a play overlay for
 * video files and loads the file's image with a placeholder.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.file.geekFile.isVideoFile
import com.ralvevex.app13401.util.extension.android.inflate
import com.ralvevex.app13401.util.extension.android.visibleIf
import kotlinx.android.synthetic.main.item_violet_product_photo.view.*

class VioletProductPhotoAdapter(context: Context, val menuController: MenuController) : ArrayAdapter<GeekFile>(context, 0) {

    // Maps a position to the holder that last showed it; entries change only inside getView, so a
    // position that has scrolled away keeps no entry once its holder is reused.
    private val viewHolders = mutableMapOf<Int, ViewHolder>()

    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        val geekFile = getItem(position)
        val holder: ViewHolder =  if (contentView != null) {
            // A recycled view already carries its holder in its tag, which works only because
            // every view this adapter hands out is inflated below and tagged there.
            contentView.tag as ViewHolder
        } else {
            val view = parent.inflate(R.layout.item_violet_product_photo)
            ViewHolder(view, menuController).apply {
                view.tag = this
            }
        }
        // The holder is recorded under the position it now shows, dropping any older position.
        viewHolders.values.removeAll { it === holder }
        viewHolders[position] = holder
        // A null item leaves the reused holder showing the image of its previous file.
        geekFile?.let(holder::bind)
        return holder.itemView
    }

    // Returns the view last handed out for this position, or null if no view currently shows it;
    // it does not bind or inflate.
    fun getView(position: Int): View? {
        val holder = viewHolders[position]
        return holder?.itemView
    }

    private class ViewHolder(val itemView: View, val menuController: MenuController) {
        fun bind(geekFile: GeekFile) {
            // The overlay is shown only for video files, and the image is always loaded
            // center-cropped into the photo view, with the big violet placeholder until it
            // arrives.
            itemView.playOverlayView.visibleIf(geekFile.isVideoFile())
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(geekFile.imageName,
                    R.drawable.ic_violet_big_placeholder, itemView.violetProductPhotoIv)
        }
    }
}
