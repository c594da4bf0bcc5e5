/*
 * Supplies the violet gallery fragments, row layouts, label resources and video player style by
 * overriding AbstractGalleryTemplate. Fragment factories forward their arguments unchanged to each
 * fragment's newInstance, including a nullable album. Video style is built from the brand color of
 * the BaseContract and a scrubber drawable resolved through the given Context.
 */
package com.ralvevex.app13401.model.template.violet

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13401.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app13401.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app13401.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13401.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate : AbstractGalleryTemplate() {
    override fun createGalleryAlbumsFragment(): VioletGalleryAlbumsFragment {
        return VioletGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(galleryItem)
    }

    override fun createGalleryFilesFragment(album: Album?): VioletGalleryFilesFragment {
        return VioletGalleryFilesFragment.newInstance(album)
    }

    /**
     * The start position is passed with the item list and is not bounds-checked here.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentViolet {
        return GalleryPagerFragmentViolet.newInstance(items, position)
    }

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_violet
    }

    override fun getFileLayoutId(): Int {
        return R.layout.item_gallery_photo_violet
    }

    /**
     * Like and comment labels are plural resources while share is a plain string. Callers must
     * resolve the first two as quantity strings, since all three share the type Int?.
     */
    override fun getLikeString(): Int? {
        return R.plurals.LIKE
    }

    override fun getCommentsString(): Int? {
        return R.plurals.COMMENT
    }

    override fun getShareString(): Int? {
        return R.string.SHARE
    }

    /**
     * The !! throws a NullPointerException if the drawable cannot be resolved. The brand color
     * fills both color slots of PlayerViewStyle.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val thumbDrawable = ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        return PlayerViewStyle(baseContract.brandColor, baseContract.brandColor, thumbDrawable)
    }

    override fun getCommentDrawable() = R.drawable.ic_gallery_blueberry_comments
}
