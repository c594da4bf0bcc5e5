/*
 * Prepares a remote image for sharing: on an io thread it downloads a resized copy, watermarks it,
 * saves it and notifies the media store, then on the main thread opens a share intent with the
 * saved path, or shows an image-too-big toast when no bitmap came back.
 */
package com.ralvevex.app13401.executor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app13401.Configuration
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.addWaterMark
import com.ralvevex.app13401.util.getResizedBitmap
import com.ralvevex.app13401.util.imageUrl
import com.ralvevex.app13401.util.notifyMediaStorage
import com.ralvevex.app13401.util.saveBitmap
import com.ralvevex.app13401.util.startShareImageIntent
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showToast
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import java.io.File
import java.io.IOException

class ShareImageExecutor(context: Context, text: String, imageName: String, logoFile: File?) :
    BaseShareExecutor(context) {

    private val shareImage = ShareImage(imageName, text, logoFile)

    override fun share() {
        subscription = Observable.just(shareImage)
            .filter { it.imageName.isNotEmpty() }
            .doOnNext { showProgress() }
            .observeOn(Schedulers.io())
            .flatMap {
                // A null bitmap, including one from an error caught in downloadBitmap, maps to a
                // null path, which the main-thread step turns into the error toast.
                downloadBitmap()?.let { bitmap ->
                    val bitmapWithWatermark = addWaterMark(context, bitmap, shareImage.logoFile)

                    val path = "${Configuration.PROJECT_DIR}${shareImage.imageName}"
                    val file = saveBitmap(bitmapWithWatermark!!, path)
                    notifyMediaStorage(context, file)
                    Observable.just<String?>(path)
                } ?: Observable.just<String?>(null)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                tryCloseProgress()
                if (it != null) {
                    startShareImageIntent(context, it, shareImage.text)
                } else {
                    showToast(context, R.string.IMAGE_TOO_BIG, ToastType.ERROR)
                }
            }
            .subscribe({ }, { error ->
                Timber.e(error, "ERROR: share image")
                tryCloseProgress()
            })
    }

    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.apply {
            setMessage(context.resources.getString(R.string.PREPARING_IMAGE))
            show()
        }
    }

    /**
     * Returns null instead of throwing when memory runs out or reading fails, so share treats both
     * as a failed download.
     */
    private fun downloadBitmap(): Bitmap? {
        Timber.d("downloadBitmap")
        return try {
            val imageUri = Uri.parse(imageUrl(shareImage.imageName))
            getResizedBitmap(context, imageUri, TARGET_WIDTH, TARGET_HEIGHT)
        } catch (error: OutOfMemoryError) {
            Timber.e("ERROR: downloadBitmap, OutOfMemoryError")
            null
        } catch (exception: IOException) {
            exception.printStackTrace()
            null

        }
    }

    companion object {
        private const val TARGET_WIDTH = 1080
        private const val TARGET_HEIGHT = 1080
    }
}
