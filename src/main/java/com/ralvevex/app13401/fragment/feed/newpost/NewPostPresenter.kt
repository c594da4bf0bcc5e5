/*
 * Forwards post, edit, upload and link-preview requests to the repositories taken from
 * MenuController. Each request runs in this presenter's coroutineContext, and its result goes back
 * to the view. A successful post or edit is also added to a new local database repository, which
 * is registered through addCloseable. A preview is fetched only while isOgiUrlExists is false, and
 * that flag changes only after a shown preview or a setOgiExists call.
 */
package com.ralvevex.app13401.fragment.feed.newpost

import android.net.Uri

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.FeedRepository
import com.ralvevex.app13401.component.network.repository.FileRepository
import com.ralvevex.app13401.db.repository.feed.EditFeedRepository
import com.ralvevex.app13401.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13401.model.OpenGraph
import com.ralvevex.app13401.model.feed.EditFeedModel
import com.ralvevex.app13401.model.feed.NewFeedModel
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.util.parseHtmlForOgTags

import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

import okhttp3.ResponseBody

import timber.log.Timber

class NewPostPresenter(private val view: NewPostContract.View,
                       menuController: MenuController) : NewPostContract.Presenter() {

    /**
     * This flag becomes true once a preview has been handed to the view. While it is true,
     * executeOgiRequest makes no request.
     */
    private var isOgiUrlExists = false
    private val feedRepository: FeedRepository = menuController.feedRepository
    private val fileRepository: FileRepository = menuController.fileRepository

    override fun postFeed(feed: NewFeedModel) {
        Timber.v(TAG, "postFeed")
        feedRepository.postFeed(feed, coroutineContext, { feedModel ->
            view.onFeedPostSuccess()
            // A fresh repository is created for each success and registered with addCloseable
            // rather than being closed here.
            val incomingFeedRepository = IncomingFeedRepository()
            addCloseable(incomingFeedRepository)
            incomingFeedRepository.add(feedModel)
        }, view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.v(TAG, "editFeed")
        feedRepository.editFeed(feed, coroutineContext, { editedFeed ->
            view.onFeedEditSuccess()
            val editedFeedRepository = EditFeedRepository()
            addCloseable(editedFeedRepository)
            editedFeedRepository.add(editedFeed)
        }, view::onFeedRequestError)
    }

    override fun cancelUpload() {
        // This delegates to the base class's onDestroy instead of cancelling a single upload.
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.v(TAG, "upload $attachment")
        // Only IMAGE and VIDEO are handled. Any other type throws IllegalArgumentException with no
        // message.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment.fileUri)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment.fileUri)
            else -> throw IllegalArgumentException()
        }
    }

    // Once the text ends with a space, loads Open Graph data if its last word is a URL
    override fun executeOgiRequest(text: String) {
        if (0 < text.length && text.endsWith(" ")) {
            val split = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Text made only of spaces leaves an empty array, and this check skips it.
            if (1 <= split.size) {
                val url = split.last()
                if (!isOgiUrlExists && isUrlValid(url)) {
                    // Request failures are ignored by the empty error callback, so the flag stays
                    // false and the next trailing space tries again.
                    feedRepository.getWebPage(url, coroutineContext, { responseBody: ResponseBody? ->
                        try {
                            // Only an IOException while reading or parsing the body is caught. In
                            // that case the flag stays false.
                            val openGraph = parseHtmlForOgTags(responseBody!!.string())
                            val ogModel = OpenGraph(openGraph.title, openGraph.description, openGraph.image, openGraph.url)
                            view.setupOgView(view.getOgView(), ogModel)
                            isOgiUrlExists = true
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }, { _, _ -> })
                }
            }
        }
    }

    override fun setOgiExists(exists: Boolean) {
        isOgiUrlExists = exists
    }

    private fun isUrlValid(url: String): Boolean {
        var isValid = true
        try {
            URL(url).toURI()
        } catch (e: MalformedURLException) {
            isValid = false
        } catch (e: URISyntaxException) {
            isValid = false
        }
        return isValid
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.v(TAG, "uploadImage $imageFile")
        // Only the first model in the returned list goes to the view. An empty list reports
        // nothing.
        fileRepository.uploadImage(imageFile, coroutineContext, { curModelList ->
            curModelList.firstOrNull()?.let {
                view.onUploadSuccess(it)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.v(TAG, "uploadVideo $videoFile")
        // Results are handled the same way as in uploadImage: the first model or nothing.
        fileRepository.uploadVideo(videoFile, coroutineContext, { curModelList ->
            curModelList.firstOrNull()?.let {
                view.onUploadSuccess(it)
            }
        }, view::onUploadError)
    }

    companion object {
        private val TAG = NewPostPresenter::class.java.simpleName
    }
}
