/*
 * Supplies the Substance look of the photo gallery to the AbstractGalleryTemplate contract. It
 * provides fragments for albums, for an album's files, for a pager over files and for comments,
 * plus the video player style and several layout and drawable ids. The factories pass their
 * arguments unchanged to each fragment's newInstance, and the class has no fields.
 */
package com.ralvevex.app13401.model.template.substance

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13401.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app13401.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app13401.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13401.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    override fun createGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment {
        return SubstanceGalleryAlbumsFragment.newInstance()
    }

    /**
     * The album is nullable and is passed on as is; how a null album is handled is up to the
     * fragment.
     */
    override fun createGalleryFilesFragment(album: Album?): SubstanceGalleryFilesFragment {
        return SubstanceGalleryFilesFragment.newInstance(album)
    }

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }

    /**
     * Built the same way as the feed template's video style: the brand color, a fixed grey back
     * color and the scrubber drawable, with !! making a missing drawable throw.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val barColor = baseContract.brandColor
        val progressBackColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val scrubberDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)

        return PlayerViewStyle(barColor, progressBackColor, scrubberDrawable!!)
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(galleryItem)
    }

    override fun getCommentDrawable() = R.drawable.ic_gallery_substance_comments

    /**
     * The like, comments and share text getters all return null, which their Int? types allow;
     * among the comment-related resources only the comment icon has a value.
     */
    override fun getLikeString(): Int? = null

    override fun getCommentsString(): Int? = null

    override fun getShareString(): Int? = null

    override fun getGalleryItemRes() = R.layout.item_gallery_album_substance

    override fun getFileLayoutId() = R.layout.item_gallery_photo_substance
}
