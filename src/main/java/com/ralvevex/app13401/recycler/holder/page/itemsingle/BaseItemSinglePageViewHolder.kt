/*
 * Shows a section's attachments either as one image or as a swipeable pager, choosing by
 * attachment count, and opens the full-screen gallery from either view. initSectionPhotos converts
 * the attachments into the shared files list, which the click handlers and the pager adapter read
 * later. It then calls the open hide and setup hooks, so subclasses can keep extra views in step
 * with the same visibility states.
 */
package com.ralvevex.app13401.recycler.holder.page.itemsingle

import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.adapter.PhotosAdapter
import com.ralvevex.app13401.model.adapter.ToGeekFileConverter
import com.ralvevex.app13401.model.addon.TabSectionsItem
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.file.geekFile.isVideoFile
import com.ralvevex.app13401.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf

abstract class BaseItemSinglePageViewHolder(itemView: View, menuController: MenuController)
    : BaseSectionViewHolder(itemView, menuController), PhotosAdapter.OnPhotoClickedListener {

    private val singleIv: ImageView = itemView.findViewById(R.id.single_image_view)
    protected val sectionPhotoVp: ViewPager = itemView.findViewById(R.id.section_photos_view_pager)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    /**
     * Replaced on every initSectionPhotos call; click listeners read it when tapped, so after a
     * rebind they use the new list.
     */
    protected var files: List<GeekFile> = ArrayList()

    init {
        // Index 0 is right here because the single image is only visible when there is exactly one
        // file.
        singleIv.setOnClickListener { menuController.navigationController.goFullScreenGallery(singleIv, files, 0) }
    }

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        files = ToGeekFileConverter().convert(sectionItem.attachments)
        // Reset on every bind because holders are reused; it is shown again only for a lone video
        // file.
        playBtn.gone()
        if (files.isNotEmpty()) {
            // For example, 1 file shows the single image, 3 files show the pager, and 0 files hide
            // both views.
            if (files.size == 1) {
                hideViewPager()
                val file = files.first()
                menuController.imageDownloader.downloadArtyGeekImage(singleIv, file.imageName)
                playBtn.visibleIf(file.isVideoFile())
            } else {
                hideImageView()
                setupViewPager()
            }
        } else {
            hideAllImageViews()
        }
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.navigationController.goFullScreenGallery(sharedImage, files, position)
    }

    protected open fun hideAllImageViews() {
        singleIv.gone()
        sectionPhotoVp.gone()
    }

    protected open fun hideViewPager() {
        singleIv.visible()
        sectionPhotoVp.gone()
    }

    protected open fun hideImageView() {
        singleIv.gone()
        sectionPhotoVp.visible()
    }

    /**
     * A new adapter is built on each call from the current files, and the pager starts at the
     * first page.
     */
    protected open fun setupViewPager() {
        sectionPhotoVp.also {
            val adapter = PhotosAdapter(it, files, this, menuController)
            it.adapter = adapter
            it.currentItem = 0
            it.setOnClickListener {
                // Opens the gallery at the page showing when tapped, with no shared image, unlike
                // onPhotoClicked, which passes the tapped view.
                menuController.navigationController.goFullScreenGallery(null, files, sectionPhotoVp.currentItem)
            }
            adapter.showPlayButtonAnimation()
        }
    }
}
