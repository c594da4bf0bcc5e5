/*
 * Declares the view and presenter pair for writing or editing a feed post. The presenter takes
 * requests to upload or cancel attachments, post or edit a feed, and look up Open Graph data in
 * typed text. It reports back through the view's upload, post, edit and error callbacks. For
 * previews, the presenter asks the view to create an OG view and then passes it back with the
 * parsed data. The view is also the text watcher and the attachment delete and crop listener.
 */
package com.ralvevex.app13401.fragment.feed.newpost

import android.text.TextWatcher

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.OpenGraph
import com.ralvevex.app13401.model.feed.EditFeedModel
import com.ralvevex.app13401.model.feed.NewFeedModel
import com.ralvevex.app13401.model.file.UploadedFileModel
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13401.view.feed.BaseNewPostOgView

interface NewPostContract {

    interface View : OnDrawerOptionEnabled, PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
            MakeRequestCallback, TextWatcher, PostAttachmentAdapter.OnAttachmentCropClickedListener {

        fun getOgView(): BaseNewPostOgView

        /**
         * The presenter calls this with a view it has just obtained from getOgView, plus an
         * OpenGraph model built from the fetched page.
         */
        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)

        fun onUploadError(errorId: Int?, errorMsg: String?)

        fun onUploadSuccess(uploadedFile: UploadedFileModel)

        fun onFeedPostSuccess()

        fun onFeedEditSuccess()

        fun onFeedRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun upload(attachment: AttachmentModel)

        abstract fun cancelUpload()

        abstract fun postFeed(feed: NewFeedModel)

        abstract fun editFeed(feed: EditFeedModel)

        abstract fun executeOgiRequest(text: String)

        /**
         * Lets the view set or clear the flag that stops executeOgiRequest from fetching another
         * preview.
         */
        abstract fun setOgiExists(exists: Boolean)
    }
}
