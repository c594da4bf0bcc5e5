/*
 * Provides the Blueberry look for the gallery: fragments for the album list, the files in an
 * album, a pager over files and comments, plus the string, layout and drawable resource ids the
 * gallery screens read. The video player style is built the same way as in the feed template, from
 * the brand colour, a grey text colour and a semi-transparent scrubber drawable.
 */
package com.ralvevex.app13401.model.template.blueberry

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13401.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app13401.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app13401.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13401.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * Comments and likes use plurals resources, so a count is needed to pick the right form, while
     * share is a plain string. The return type is nullable, but this template always returns an
     * id.
     */
    override fun getCommentsString(): Int? = R.plurals.COMMENT

    override fun getLikeString(): Int? = R.plurals.LIKE

    override fun getShareString(): Int? = R.string.SHARE

    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val textGreyColor = ContextCompat.getColor(context, R.color.text_grey_500)

        // The !! throws if the scrubber drawable cannot be loaded, so PlayerViewStyle is never
        // given null.
        val timeBarDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!

        return PlayerViewStyle(brandColor, textGreyColor, timeBarDrawable)
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): BlueberryCommentsFragment =
            BlueberryCommentsFragment.newInstance(galleryItem)

    override fun createGalleryAlbumsFragment(): BlueberryGalleryAlbumsFragment =
            BlueberryGalleryAlbumsFragment.newInstance()

    /**
     * album may be null and is forwarded unchanged to the files fragment.
     */
    override fun createGalleryFilesFragment(album: Album?): BlueberryGalleryFilesFragment =
            BlueberryGalleryFilesFragment.newInstance(album)

    /**
     * This is the only factory here that returns the shared GalleryPagerFragmentEssential rather
     * than a Blueberry type. position is passed along with items and is not range-checked here.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentEssential =
            GalleryPagerFragmentEssential.newInstance(items, position)

    @LayoutRes
    override fun getGalleryItemRes(): Int = R.layout.item_gallery_album_blueberry

    @LayoutRes
    override fun getFileLayoutId(): Int = R.layout.item_gallery_photo_blueberry

    @DrawableRes
    override fun getCommentDrawable(): Int = R.drawable.ic_gallery_blueberry_comments
}
