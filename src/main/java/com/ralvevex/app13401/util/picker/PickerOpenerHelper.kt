/*
 * Coordinates image, video and file picking for a fragment. It keeps one opener and one result
 * listener per kind, and each pair is created only when its add method is called. The add methods
 * return the helper so they can be chained, and they must run before the open methods, which do
 * nothing while their opener is null. Each opener gets a fixed request code, and onActivityResult
 * uses that code to route the result back to the matching opener and listener. Permission results
 * and saved state are forwarded to the openers that handle them.
 */
package com.ralvevex.app13401.util.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

class PickerOpenerHelper {

    companion object {
        /**
         * The four codes are distinct so that onActivityResult can tell which opener started the
         * returned activity.
         */
        private const val REQUEST_IMAGE_PICKER = 0
        private const val REQUEST_VIDEO_PICKER = 1
        private const val REQUEST_VIDEO_TRIMMER = 2
        private const val REQUEST_FILE_PICKER = 3
    }

    private var photoUriListener: ResourceUriListener? = null
    private var videoUriListener: ResourceUriListener? = null
    private var fileUriListener: ResourceUriListener? = null
    private var imagePickerOpener: ImagePickerOpener? = null
    private var videoPickerOpener: VideoPickerOpener? = null
    private var videoTrimmerOpener: VideoTrimmerOpener? = null
    private var filePickerOpener: FilePickerOpener? = null

    fun addImagePicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        photoUriListener = resourceUriListener
        imagePickerOpener = ImagePickerOpener(REQUEST_IMAGE_PICKER)
        return this
    }

    fun addVideoPicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        videoUriListener = resourceUriListener
        // The trimmer is created first because the video opener hands long videos to it; its
        // results return under REQUEST_VIDEO_TRIMMER and reach the same video listener.
        videoTrimmerOpener = VideoTrimmerOpener(REQUEST_VIDEO_TRIMMER)
        videoPickerOpener = VideoPickerOpener(REQUEST_VIDEO_PICKER, videoTrimmerOpener ?: throw NullPointerException())
        return this
    }

    fun addFilePicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        fileUriListener = resourceUriListener
        filePickerOpener = FilePickerOpener(REQUEST_FILE_PICKER)
        return this
    }

    fun openPhotoCamera(fragment: Fragment) {
        imagePickerOpener?.openPhotoCamera(fragment)
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        imagePickerOpener?.openGalleryPhotoPicker(fragment)
    }

    fun openVideoCamera(fragment: Fragment) {
        videoPickerOpener?.openVideoCamera(fragment)
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        videoPickerOpener?.openGalleryVideoPicker(fragment)
    }

    fun openFilePicker(fragment: Fragment) {
        filePickerOpener?.openPicker(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        imagePickerOpener?.onRequestPermissionsResult(requestCode, grantResults)
        videoPickerOpener?.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun saveState(outState: Bundle) {
        imagePickerOpener?.saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle) {
        imagePickerOpener?.restoreState(savedInstanceState)
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    // Each listener is set together with its opener, and a safe call does not
                    // evaluate its arguments when the receiver is null, so the !! only runs after
                    // the matching add method was called.
                    REQUEST_IMAGE_PICKER -> imagePickerOpener?.onActivityResult(fragment, data, photoUriListener!!)
                    REQUEST_VIDEO_PICKER -> videoPickerOpener?.onActivityResult(fragment, data, videoUriListener!!)
                    REQUEST_VIDEO_TRIMMER -> videoTrimmerOpener?.onActivityResult(data, videoUriListener!!)
                    REQUEST_FILE_PICKER -> filePickerOpener?.onActivityResult(fragment.context!!, data, fileUriListener!!)
                }
            // On cancel only the image opener is told, so it can clear its pending picker URI;
            // cancels for the other kinds are ignored.
            Activity.RESULT_CANCELED ->
                when (requestCode) {
                    REQUEST_IMAGE_PICKER -> imagePickerOpener?.clearPhotoPickerUri()
                }

        }
    }
}
