/*
 * Shares text, an image or a video from a fragment, choosing a task provider at construction from
 * the attachment's type and file name. share() first requests write-external-storage permission
 * when the provider needs it, and either the grant callback or the direct path calls executeShare,
 * which gets an executor from the provider and starts it. The grant path only runs if the host
 * forwards permission results through onRequestPermissionsResult. The executor is kept so
 * attemptCancelTask can stop it, but the text path returns none and cannot be cancelled here. The
 * companion builds a feed link from a share config.
 */
package com.ralvevex.app13401.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.component.network.repository.FileRepository
import com.ralvevex.app13401.executor.ShareExecutor
import com.ralvevex.app13401.executor.ShareImageExecutor
import com.ralvevex.app13401.executor.ShareVideoExecutor
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.model.settings.ShareConfig
import com.ralvevex.app13401.model.settings.appbrand.AppBrand
import com.ralvevex.app13401.model.settings.appbrand.localWatermark
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareHelper(private val fragment: Fragment, shareText: String, attachment: ServerAttachment?,
                  requestManager: FileRepository?, appBrand: AppBrand) {

    /**
     * This throws during construction if the fragment has no context, for example when it is not
     * attached.
     */
    private val context: Context = fragment.context!!

    /**
     * This stays null until share() takes the permission path, so any results forwarded before
     * then are ignored.
     */
    private var permissionHelper: PermissionHelper? = null
    private var shareExecutor: ShareExecutor? = null
    private var shareTaskProvider: ShareTaskProvider? = null

    init {
        // Falls back to text when there is no attachment, when the file name is null or empty, and
        // for any type other than video or image. The video branch throws if the repository is
        // null.
        shareTaskProvider = if (null != attachment && !attachment.fileName.isNullOrEmpty()) {
            when (attachment.type) {
                ServerAttachmentType.VIDEO -> VideoShareTaskProvider(context, requestManager!!, attachment.fileName!!, shareText)
                ServerAttachmentType.IMAGE -> ImageShareTaskProvider(context, appBrand, attachment.fileName!!, shareText)
                else -> TextShareTaskProvider(context, shareText)
            }
        } else {
            TextShareTaskProvider(context, shareText)
        }
    }

    /**
     * provide() can return null, for text or an empty name, and then there is nothing to start or
     * cancel.
     */
    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        shareExecutor = shareTaskProvider!!.provide()
        shareExecutor?.share()
    }

    fun share() {
        Timber.d("attemptImageShare")
        // The image and video providers report true, so they wait for the grant, while text shares
        // at once.
        if (shareTaskProvider!!.needExternalStorage()) {
            permissionHelper = PermissionHelper(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    object : OnPermissionGrantedListener {
                        override fun onPermissionGranted() {
                            executeShare()
                        }
                    },
                    PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE)
            )
            permissionHelper!!.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * This does nothing before a share has run or when the provider returned no executor.
     */
    fun attemptCancelTask() {
        shareExecutor?.let {
            if (!it.isCancelled()) {
                it.cancel()
            }
        }
    }

    private class TextShareTaskProvider (private val context: Context, private val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            // The text share starts here as a side effect of provide(), on the IO scheduler. Null
            // is returned so that no executor is kept.
            Observable.fromCallable {
                startShareTextIntent(context, shareText)
            }.subscribeOn(Schedulers.io()).subscribe()

            return null
        }

        override fun needExternalStorage() = false
    }

    private class ImageShareTaskProvider (
            private val context: Context,
            private val appBrand: AppBrand,
            private val shareImageName: String,
            private val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            return if (shareImageName.isNotEmpty()) {
                ShareImageExecutor(context, shareText, shareImageName, logoFile)
            } else {
                null
            }
        }

        /**
         * This is recomputed on each access. It returns the local watermark file only when the
         * brand defines a watermark and the local path is non-empty and exists on disk, and
         * otherwise returns null.
         */
        private val logoFile: File?
            get() {
                val localWatermark = appBrand.localWatermark(context)
                val isUseLocalFile = !appBrand.watermark.isNullOrEmpty() &&
                        !localWatermark.isNullOrEmpty() &&
                        File(localWatermark).exists()
                return if (isUseLocalFile){
                    Timber.d("getLogoFile, return local file")
                    File(localWatermark)
                } else {
                    Timber.d("getLogoFile, null, use drawable")
                    null
                }
            }

        override fun needExternalStorage() = true
    }

    private class VideoShareTaskProvider(
            private val context: Context,
            private val requestManager: FileRepository,
            private val shareVideoName: String,
            private val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            return if (shareVideoName.isNotEmpty()) {
                ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
            } else {
                null
            }
        }

        override fun needExternalStorage() = true
    }

    /**
     * needExternalStorage decides whether share() asks for storage permission before calling
     * provide().
     */
    interface ShareTaskProvider {
        fun needExternalStorage(): Boolean
        fun provide(): ShareExecutor?
    }

    companion object {
        /**
         * Replaces every case-sensitive occurrence of replaceableKey in feedPattern with feedId,
         * so pattern "x/{id}" with key "{id}" and id "42" gives "x/42". It falls back to the app
         * link when the key or the pattern is null.
         */
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String): String? =
                if (null != shareConfig.replaceableKey) {
                    shareConfig.feedPattern?.replace(shareConfig.replaceableKey!!, feedId, false) ?: shareConfig.app
                } else {
                    shareConfig.app
                }
    }
}
