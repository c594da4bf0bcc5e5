/*
 * Builds the intents for recording a video or choosing one from storage. Each is wrapped in a
 * chooser built from what createIntentList returns for it, or null when that list is empty.
 */
package com.ralvevex.app13401.util.picker

import android.content.Context
import android.content.Intent
import android.provider.MediaStore

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.createIntentList

fun getVideoCameraIntent(context: Context): Intent? {
    val videoCaptureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        .apply { putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15) }
    return getChooserIntent(context, videoCaptureIntent)
}

fun getVideoGalleryPickerIntent(context: Context): Intent? {
    val pickVideo = Intent()
        .apply {
            setTypeAndNormalize("video/*")
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            action = Intent.ACTION_GET_CONTENT
            addCategory(Intent.CATEGORY_OPENABLE)
        }
    return getChooserIntent(context, pickVideo)
}

private fun getChooserIntent(context: Context, originIntent: Intent): Intent? {
    val intentList = createIntentList(context, originIntent).toMutableList()
    var chooserIntent: Intent? = null

    if (!intentList.isEmpty()) {
        // The last intent becomes the chooser's target and the rest are added as initial intents;
        // for a list A, B, C the chooser targets C and offers A and B alongside it.
        chooserIntent = Intent.createChooser(
            intentList.removeAt(intentList.size - 1),
            context.getString(R.string.CHOOSE_OPTION)
        ).apply { putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray()) }
    }

    return chooserIntent
}
