/*
 * Launches the trimming screen for a video under a fixed request code. When it returns, the path
 * of the returned URI is delivered to the listener as a file URI.
 */
package com.ralvevex.app13401.util.picker

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.activity.VideoTrimmerActivity

import java.io.File

class VideoTrimmerOpener(private val requestCode: Int) {

    fun openPicker(fragment: Fragment, videoUri: Uri) {
        VideoTrimmerActivity.startForResult(fragment, requestCode, videoUri)
    }

    fun onActivityResult(data: Intent?, resourceUriListener: ResourceUriListener) {
        val uri = data?.data
        val filePath = uri?.path

        resourceUriListener.onUriReceived(Uri.fromFile(File(filePath!!)))
    }
}
