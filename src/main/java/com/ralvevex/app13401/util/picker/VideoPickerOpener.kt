/*
 * Starts video capture or gallery selection after a permission check, then decides what happens to
 * the returned video. Each open call creates the permission helper for its kind, and the granted
 * listener launches the intent under the code given at construction. The result is resolved to a
 * file path. Videos over 15 seconds go to the trimmer, which reports back under its own code, and
 * shorter ones go straight to the listener. A failure on the way shows an error toast instead.
 */
package com.ralvevex.app13401.util.picker

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.video.processing.VideoMetadataHelper

import java.io.File

import life.knowledge4.videotrimmer.utils.FileUtils

class VideoPickerOpener(private val requestCode: Int, private val videoTrimmerOpener: VideoTrimmerOpener) {

    /**
     * Replaced on each open call, so permission results go to the helper of the most recent
     * request.
     */
    private var permissionHelper: AbstractPermissionHelper? = null

    private var videoUri: Uri? = null

    fun openVideoCamera(fragment: Fragment) {
        openPhotoCamera(fragment, getVideoCameraIntent(fragment.context!!))
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        openGalleryPicker(fragment, getVideoGalleryPickerIntent(fragment.context!!))
    }

    private fun openPhotoCamera(fragment: Fragment, videoCaptureIntent: Intent?) {
        permissionHelper = CameraPermissionHelper()
        permissionHelper!!.requestPermission(fragment,
            getPermissionGrantedListener(fragment, videoCaptureIntent),
            R.string.PERMISSION_CAMERA_TO_TAKE_VIDEO)
    }

    private fun openGalleryPicker(fragment: Fragment, pickVideoIntent: Intent?) {
        permissionHelper = WriteStoragePermissionHelper()
        permissionHelper!!.requestPermission(fragment,
            getPermissionGrantedListener(fragment, pickVideoIntent),
            R.string.PERMISSION_STORAGE_TO_VIDEO_PICK)
    }

    private fun getPermissionGrantedListener(fragment: Fragment, intent: Intent?): OnPermissionGrantedListener {
        return object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                intent?.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
                val activity = fragment.activity
                val packageManager = activity?.packageManager
                // Launching only when an activity resolves avoids a crash when nothing can handle
                // the intent, and skips the launch when the fragment has no activity or no chooser
                // was built.
                if (packageManager != null && intent != null && intent.resolveActivity(packageManager) != null) {
                    fragment.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
        try {
            // Falls back to videoUri when the result carries no data URI.
            val uri = data?.data ?: videoUri
            val filePath = uri?.let {
                val context = fragment.context!!
                FileUtils.getPath(context, it)
            } ?: throw NullPointerException()

            // Longest video accepted without trimming, in seconds
            val fifteenSecondsDuration = 15

            // Dividing by 1000 gives seconds; with whole-number division 15999 becomes 15 and is
            // delivered directly, while 16000 becomes 16 and goes to the trimmer.
            if (VideoMetadataHelper.getDuration(filePath) / 1000 > fifteenSecondsDuration) {
                val trimmedUri = Uri.fromFile(File(filePath))
                videoTrimmerOpener.openPicker(fragment, trimmedUri)
            } else {
                resourceUriListener.onUriReceived(Uri.fromFile(File(filePath)))
            }
        } catch (exc: Exception) {
            val context = fragment.context!!
            showErrorToast(context, R.string.SELECTED_TYPE_OF_FILE_IS_NOT_ALLOWED)
        }

    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }
}
