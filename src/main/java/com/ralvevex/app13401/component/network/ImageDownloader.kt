/*
 * Contract for putting images into views: server images by file name, local files and plain URLs,
 * with optional placeholders, resizing, center-crop and prefetch.
 */
package com.ralvevex.app13401.component.network

import android.graphics.drawable.Drawable
import android.widget.ImageView
import java.io.File

/**
 * Loads the server's images (by file name) and local files into views; RestModule provides the
 * Picasso-backed implementation.
 */
interface ImageDownloader {
    fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit)
    fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView)
    /**
     * Only the target and the name are required; the placeholder, the error image and a listener
     * that is given a Boolean when loading ends all default to null.
     */
    fun downloadArtyGeekImage(target: ImageView, imageName: String?, placeholderId: Int? = null,
                              errorResId: Int? = null, onLoadFinishedListener: ((Boolean) -> Unit)? = null)
    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView)
    fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView)
    fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView)
    fun prefetchArtyGeekImage(imageName: String?)
}
