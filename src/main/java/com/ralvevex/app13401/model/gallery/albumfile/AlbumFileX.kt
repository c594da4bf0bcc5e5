/*
 * Picks the preview string: fileName for images, thumbnail for videos and URLs, and an empty
 * string for other or null types.
 */
package com.ralvevex.app13401.model.gallery.albumfile

import com.ralvevex.app13401.model.gallery.AlbumFileType

fun AlbumFile.previewImage(): String? = when (type) {
    AlbumFileType.IMAGE -> fileName
    AlbumFileType.VIDEO, AlbumFileType.URL -> thumbnail
    else -> ""
}
