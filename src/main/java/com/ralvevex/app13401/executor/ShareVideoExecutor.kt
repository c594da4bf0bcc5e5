/*
 * Downloads a video through the file repository and shares it: it shows progress and starts the
 * download with a cancellable Job, then on success writes the body to a fixed file name and opens
 * a share intent, or on failure shows an error toast.
 */
package com.ralvevex.app13401.executor

import android.content.Context
import com.ralvevex.app13401.R
import com.ralvevex.app13401.component.network.ResponseSubscriber
import com.ralvevex.app13401.component.network.RetrofitException
import com.ralvevex.app13401.component.network.repository.FileRepository
import com.ralvevex.app13401.util.startShareVideoIntent
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.writeResponseBodyToDisk
import kotlinx.coroutines.Job
import rx.Observable
import timber.log.Timber

class ShareVideoExecutor(
    context: Context,
    videoName: String,
    shareText: String,
    private val requestManager: FileRepository
) : BaseShareExecutor(context) {

    private val shareVideo = ShareVideo(videoName, shareText)

    override fun share() {
        Timber.d("share")
        // The Observable emits shareVideo once; the download itself runs through requestManager,
        // not through this chain.
        subscription = Observable.just(shareVideo)
            .doOnNext { showProgress() }
            .doOnNext {
                val job = Job()
                // Replaces the base cancel listener so that cancelling the dialog also cancels the
                // download Job before unsubscribing.
                progressDialog.setOnCancelListener { dialog -> job.cancel(); onCancel(dialog) }
                requestManager.downloadVideo(
                    it.videoName,
                    job,
                    { responseBody ->
                        tryCloseProgress()
                        // Writes under SHARED_VIDEO_NAME, the same name for every share.
                        val file = context.writeResponseBodyToDisk(
                            SHARED_VIDEO_NAME, responseBody
                        )
                        context.startShareVideoIntent(file, it.shareText)
                    },
                    { errorId, _ ->
                        tryCloseProgress()
                        showErrorToast(context, errorId)
                    }
                )
            }
            .unsafeSubscribe(object : ResponseSubscriber<ShareVideo>() {

                override fun onSuccess(response: ShareVideo) {
                    Timber.d(response.toString())
                }

                override fun onError(
                    exception: RetrofitException,
                    errorId: Int?,
                    errorMsg: String?
                ) {
                    Timber.d(errorMsg)
                }
            })
    }

    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.apply {
            setMessage(context.resources.getString(R.string.PREPARING_VIDEO))
            show()
        }
    }

    companion object {
        private const val SHARED_VIDEO_NAME = "shared_video.mp4"
    }
}
