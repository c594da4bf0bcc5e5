/*
 * Declares the style-specific gallery parts: item and file layout ids, the album, file and pager
 * fragments, the video style, the comments fragment for one file, and the like, comments and share
 * label resources.
 */
package com.ralvevex.app13401.model.template.abstracttemplate

import android.content.Context

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13401.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13401.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {

    abstract fun getGalleryItemRes(): Int

    abstract fun getFileLayoutId(): Int

    abstract fun createGalleryAlbumsFragment(): Fragment

    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment

    /**
     * The pager gets the whole file list plus the index into it to show first.
     */
    abstract fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): BaseGalleryPagerFragment

    abstract fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle

    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment

    /**
     * Label ids are nullable, so a style may omit a label and callers must handle null.
     */
    abstract fun getLikeString(): Int?

    abstract fun getCommentsString(): Int?

    abstract fun getShareString(): Int?

    abstract fun getCommentDrawable(): Int

}
