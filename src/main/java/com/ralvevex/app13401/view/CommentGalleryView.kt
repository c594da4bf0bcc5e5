/*
 * Shows one gallery file's preview across the full width, with a hidden heart centred on top.
 * Another view plays the like animation on that heart.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.gallery.albumfile.previewImage

/**
 * The gallery file at the head of its comments: its preview picture, with the heart that a like
 * plays over it (animatedLikeView).
 */
class CommentGalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    /**
     * Must be set before bindModel, which otherwise throws for an uninitialised property.
     */
    lateinit var menuController: MenuController

    private val image = ImageView(context).apply {
        // adjustViewBounds with a wrap_content height lets the height follow the picture's aspect
        // ratio across the full width.
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    val animatedLikeView = ImageView(context).apply {
        setImageResource(R.drawable.ic_gallery_like_pressed)
        visibility = View.INVISIBLE
    }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Added last, so the FrameLayout draws it above the picture.
        addView(animatedLikeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun bindModel(albumFile: AlbumFile) {
        menuController.imageDownloader.downloadArtyGeekImage(image, albumFile.previewImage(), R.drawable.image_placeholder)
    }
}
