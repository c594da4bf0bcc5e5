/*
 * Drives image picking for a fragment. A camera or gallery request first asks for the matching
 * permission through a permission helper, and only on grant starts the picker with the stored
 * request code. The host must forward permission results to onRequestPermissionsResult and the
 * picker's activity result to onActivityResult, which compresses the image and hands a file Uri to
 * the listener. photoPickerUri keeps the camera output location while the external activity runs
 * and, through saveState and restoreState, across fragment recreation.
 */
package com.ralvevex.app13401.util.picker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.Utils
import com.ralvevex.app13401.util.getPhotoCameraFileUri
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import java.io.File

class ImagePickerOpener(private val requestCode: Int) {

    companion object {
        private const val PHOTO_URI_EXTRA = "PHOTO_URI_EXTRA"
    }

    private var photoPickerUri: Uri? = null
    private var permissionHelper: AbstractPermissionHelper? = null

    /**
     * Does nothing when no camera file Uri can be created or the fragment is detached.
     */
    fun openPhotoCamera(fragment: Fragment) {
        photoPickerUri = getPhotoCameraFileUri()
        photoPickerUri?.let {
            fragment.context?.let { context ->
                openCameraPicker(fragment, getTakePhotoPickerIntent(context, it))
            }
        }
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        fragment.context?.let { context ->
            openGalleryPicker(fragment, getImageGalleryPickerIntent(context))
        }
    }

    private fun openGalleryPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = WriteStoragePermissionHelper()
        permissionHelper?.requestPermission(fragment, getPermissionGrantedListener(fragment, intent),
            R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
    }

    private fun openCameraPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = CameraPermissionHelper()
        permissionHelper?.requestPermission(fragment, getPermissionGrantedListener(fragment, intent),
            R.string.PERMISSION_CAMERA_TO_TAKE_PHOTO)
    }

    /**
     * A null intent, as when createChooser found no handler, means a granted permission starts
     * nothing.
     */
    private fun getPermissionGrantedListener(fragment: Fragment, intent: Intent?): OnPermissionGrantedListener {
        return object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                intent?.let { fragment.startActivityForResult(intent, requestCode) }
            }
        }
    }

    /**
     * For a camera result with no returned data, photoPickerUri supplies the image; clearing it
     * afterwards keeps a later gallery result from reusing it. A detached fragment skips all of
     * this and leaves the Uri set.
     */
    fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
        val context = fragment.context
        if (context != null) {
            val compressedPath =
                getCompressedImageFromResult(context, data, photoPickerUri, null, null)
            var uri = Uri.fromFile(File(compressedPath))
            val realPath = Utils.getRealImagePathFromURI(context, uri)
            uri = Uri.fromFile(File(realPath))
            resourceUriListener.onUriReceived(uri)
            clearPhotoPickerUri()
        }
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(PHOTO_URI_EXTRA, photoPickerUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        photoPickerUri = savedInstanceState.getParcelable(PHOTO_URI_EXTRA)
    }

    fun clearPhotoPickerUri() {
        photoPickerUri = null
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

}
