/*
 * Builds file URIs for new camera captures in the configured project camera folder. Both public
 * functions go through one private builder, which names the file from a type prefix and a
 * timestamp with seconds in the default locale.
 */
package com.ralvevex.app13401.util

import android.net.Uri
import com.ralvevex.app13401.Configuration
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val MEDIA_TYPE_IMAGE = 0
private const val MEDIA_TYPE_VIDEO = 1

fun getPhotoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE))
}

fun getVideoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_VIDEO))
}

private fun getOutputMediaFile(type : Int): File? {
    var mediaFile: File? = null
    // Two captures of one type in the same second get the same name. The directory string is
    // joined with no separator, so it must end in one.
    val nowDate = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    when(type) {
        MEDIA_TYPE_IMAGE -> {
            mediaFile = File(Configuration.PROJECT_CAMERA_DIR + "IMG_" + nowDate + ".png")
        }
        MEDIA_TYPE_VIDEO -> {
            mediaFile = File(Configuration.PROJECT_CAMERA_DIR + "VID_" + nowDate + ".mp4")
        }
    }
    return mediaFile
}
