/*
 * Lets a fragment pick any file through the system chooser and turns the result into a local file
 * Uri. openPicker launches the chooser with the stored request code. The host must route the
 * matching activity result to onActivityResult, which resolves the content Uri to a filesystem
 * path, rejects files it cannot resolve or that are too large with toasts, and passes accepted
 * files to the ResourceUriListener.
 */
package com.ralvevex.app13401.util.picker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import life.knowledge4.videotrimmer.utils.FileUtils
import java.io.File

class FilePickerOpener(private val mRequestCode: Int) {

    companion object {
        private const val MAX_FILE_SIZE_MB = 50L
        /**
         * The limit is in decimal megabytes: 50 * 1,000,000 = 50,000,000 bytes, so a
         * 50,000,001-byte file is rejected.
         */
        private const val MAX_FILE_SIZE_BYTES = MAX_FILE_SIZE_MB * 1000000
    }

    fun openPicker(fragment: Fragment) {
        val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        chooseFile.type = "*/*"
        val context = fragment.context!!

        try {
            fragment.startActivityForResult(
                Intent.createChooser(
                    chooseFile,
                    context.getString(R.string.CHOOSE_OPTION)
                ), mRequestCode
            )
        } catch (e: ActivityNotFoundException) {
            // Reached when no installed app can handle the chooser intent.
            showToast(context, "Please install a File Manager", ToastType.INFO)
        }
    }

    fun onActivityResult(context: Context, data: Intent?, resourceUriListener: ResourceUriListener) {
        val uri: Uri? = data?.data

        try {
            val path = if (data == null || uri == null) {
                null
            } else {
                FileUtils.getPath(context, uri)
            }

            // Covers a cancelled pick (null intent or null data) as well as a Uri that FileUtils
            // cannot map to a path.
            if (path.isNullOrEmpty()) {
                showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
                return
            }

            val file = File(path)
            val fileSize = file.length()
            when {
                fileSize > MAX_FILE_SIZE_BYTES -> {
                    showErrorToast(context, null, context.getString(R.string.FILE_IS_TOO_LARGE, MAX_FILE_SIZE_MB))
                }
                else -> {
                    resourceUriListener.onUriReceived(Uri.fromFile(file))
                }
            }
        } catch (e: SecurityException) {
            // A SecurityException from path resolution or file access ends the same way as an
            // unsupported file.
            showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
        }
    }

}
