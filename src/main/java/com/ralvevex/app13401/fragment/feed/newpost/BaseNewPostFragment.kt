/*
 * Runs a screen for writing a new feed post or editing an existing one, with text, photo and video
 * attachments, and an Open Graph preview. The arguments pick a FeedOperationBehavior:
 * EditPostOperation when a FeedModel is passed under EDITING_FEED_EXTRA, otherwise
 * NewPostOperation; both gather text, attachments and preview data into a model and hand it to the
 * presenter. On send, local attachments are uploaded one at a time through the presenter, and each
 * onUploadSuccess starts the next upload until none remain. Only then are all attachments turned
 * into ServerAttachment objects and the request made. The attachments list is shared by reference
 * with the recycler adapter and is saved and restored across recreation.
 */
package com.ralvevex.app13401.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.ImageCropActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app13401.model.OpenGraph
import com.ralvevex.app13401.model.feed.EditFeedModel
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.feed.NewFeedModel
import com.ralvevex.app13401.model.file.FeedAttachment
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.UploadedFileModel
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13401.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13401.util.AdjustKeyboardUtil
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.showKeyboard
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.picker.PickerOpenerHelper
import com.ralvevex.app13401.util.picker.ResourceUriListener
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.view.feed.BaseNewPostOgView

import de.hdodenhof.circleimageview.CircleImageView

import rx.Observable

import timber.log.Timber

/**
 * Subclasses supply the layout, the attachment layout manager and the toolbar title setter. The
 * fragment registers itself as the comment field's text watcher and passes itself to the
 * attachment adapter.
 */
abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    companion object {
        val TAG: String = BaseNewPostFragment::class.java.simpleName

        /**
         * Bundle key used to save the attachment list in onSaveInstanceState and read it back in
         * onCreateView.
         */
        private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"
        /**
         * Lets onActivityResult tell crop results apart from picker results, which go to the
         * picker helper.
         */
        private const val REQUEST_IMAGE_CROP = 10
        /**
         * Checked only when an attach option is tapped: with 4 attachments already listed, every
         * option shows the limit toast instead of opening a picker.
         */
        private const val ATTACHMENT_LIMIT = 4

        /**
         * Argument key whose FeedModel, when present, switches the screen into edit mode.
         */
        @JvmStatic
        protected var EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"

        /**
         * The fragment is passed in explicitly because the companion object has no instance. Each
         * received uri is wrapped as an AttachmentModel of the given type and appended as a local
         * attachment.
         */
        private fun createUriListener(
                fragment: BaseNewPostFragment,
                attachmentType: ServerAttachmentType): ResourceUriListener {
            return object : ResourceUriListener {
                override fun onUriReceived(uri: Uri) {
                    Timber.v(TAG, "attachmentType $attachmentType received $uri")
                    fragment.addLocalAttachment(AttachmentModel(uri, attachmentType))
                }
            }
        }
    }

    /**
     * Set in onAttach by casting the host context, so the host activity must implement
     * MenuController or attaching throws.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated, before initViewsFromArgs, which already calls into it.
     */
    internal lateinit var presenter: NewPostContract.Presenter

    val toolbar: Toolbar by view(R.id.toolbar)
    val contentRoot: ConstraintLayout by view(R.id.contentRoot)
    val userImage: CircleImageView by view(R.id.userImage)
    private val commentView: EditText by view(R.id.commentText)
    val sendImage: ImageView by view(R.id.sendImage)
    /**
     * The adapter holds this same list, so every add or remove here is followed by
     * notifyDataSetChanged.
     */
    protected lateinit var attachments: ArrayList<FeedAttachment>
    val attachmentsRecycler: RecyclerView by view(R.id.attachmentsRecycler)
    private lateinit var attachmentAdapter: RecyclerView.Adapter<*>
    private val ogTagViewContainer: FrameLayout by view(R.id.ogContainer)
    private val takePhoto: View by view(R.id.takePhoto)
    private val pickPhotos: View by view(R.id.pickPhotos)
    private val takeVideo: View by view(R.id.takeVideo)
    private val pickVideos: View by view(R.id.pickVideos)

    /**
     * Set only in edit mode from the edited post; entries are removed when their attachment is
     * deleted.
     */
    private var serverAttachments: MutableList<ServerAttachment>? = null
    /**
     * Both pickers report through createUriListener; the helper's own state is saved with the
     * fragment's and restored in onActivityCreated.
     */
    private var pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(createUriListener(this, ServerAttachmentType.IMAGE))
            .addVideoPicker(createUriListener(this, ServerAttachmentType.VIDEO))

    /**
     * Assigned in initViewsFromArgs during onViewCreated, which runs before onResume reads the
     * title from it.
     */
    private lateinit var operationBehavior: FeedOperationBehavior
    /**
     * The attachment whose upload is in flight; the upload success and error callbacks apply their
     * result to it.
     */
    private var uploadingAttachment: AttachmentModel? = null

    /**
     * Lazy because the activity and root view exist only after onCreateView; first used in
     * onStart.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil by lazy { AdjustKeyboardUtil(activity!!, view!!) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.v(TAG, "onAttach")
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.v(TAG, "onCreateView")
        // Read here so initRecycler can hand the restored list to the adapter; a missing bundle or
        // key gives an empty list.
        attachments = savedInstanceState?.getParcelableArrayList(PARAM_ATTACHMENTS) ?: ArrayList()
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        // The presenter is created before the argument-driven setup because that setup may call
        // setOgiExists on it.
        presenter = NewPostPresenter(this, menuController)
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    private fun initViewsFromArgs() {
        var feedModel = arguments?.getParcelable<FeedModel>(EDITING_FEED_EXTRA)
        if (feedModel != null) {
            operationBehavior = EditPostOperation(feedModel.id)
            commentView.setText(feedModel.description)

            // A non-empty server list replaces whatever was restored from saved state; an empty or
            // null one leaves the restored list as it is.
            serverAttachments = feedModel.attachments?.toMutableList()
            serverAttachments?.let {
                if (it.isNotEmpty()) {
                    attachments.clear()
                    it.forEach { attachments.add(FeedAttachment.newServerAttachmentInstance(it)) }
                }
            }

            // Only a non-empty description triggers the send-button hook.
            feedModel.description?.let { if (it.isNotEmpty()) initSendImageColor(it) }

            // An existing preview is shown and the presenter is told one is already present.
            feedModel.openGraph?.let {
                setupOgView(getOgView(), it)
                presenter.setOgiExists(true)
            }
        } else {
            // A new post starts with the cursor in the comment field and the keyboard up.
            operationBehavior = NewPostOperation()
            commentView.requestFocus()
            showKeyboard(commentView)
        }
    }

    private fun initUserImage() {
        val account = menuController.accountManager.restoreAccount()
        // Falls back to the placeholder when there is no stored account or it has no image name.
        if (account != null && !account.imageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(userImage, account.imageName,
                    R.drawable.image_placeholder)
        } else {
            userImage.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    private fun setListeners() {
        // All four attach options share one handler, which dispatches on the view id.
        arrayOf(takePhoto, pickPhotos, takeVideo, pickVideos).forEach {
            it.setOnClickListener(this::onAttachOptionClicked)
        }

        // afterTextChanged drives the send-button hook and the Open Graph request on every edit.
        commentView.addTextChangedListener(this)

        // Text is trimmed first, so input of only spaces, such as "  ", becomes empty and shows
        // the info toast instead of going on.
        sendImage.setOnClickListener {
            val text = commentView.text.toString().trim()
            if (text.isNotEmpty()) {
                // The trimmed text is passed on together with this fragment.
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(
                        text, menuController, fragmentManager!!, this)
            } else {
                showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
            }
        }
    }

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    private fun onAttachOptionClicked(view: View) {
        // The limit counts server and local attachments together.
        if (attachments.size >= ATTACHMENT_LIMIT) {
            val message = getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS, ATTACHMENT_LIMIT)
            showToast(context!!, message, ToastType.INFO)
        } else {
            when (view.id) {
                R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
                R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
                R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
                R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Keyboard adjustment is active only while the fragment is started; onStop turns it off.
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    private fun initRecycler() {
        attachmentsRecycler.setHasFixedSize(true)
        // The layout manager comes from the subclass; item spacing comes from the decoration.
        attachmentsRecycler.layoutManager = createLayoutManager()
        attachmentsRecycler.addItemDecoration(HorizontalSpaceItemDecoration(attachmentsRecycler.context))
        // The adapter receives the same list instance as the attachments field, not a copy.
        attachmentAdapter = PostAttachmentAdapter(attachments, menuController, this, this)
        attachmentsRecycler.adapter = attachmentAdapter
    }

    private fun addLocalAttachment(attachmentModel: AttachmentModel) {
        attachments.add(FeedAttachment.newLocalAttachmentInstance(attachmentModel))
        // The whole list is refreshed because the adapter reads the shared list directly.
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(PARAM_ATTACHMENTS, attachments)
        // Picker state is saved next to the attachments so a picker result arriving after
        // recreation can still be handled.
        pickerOpenerHelper.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restored here, on a non-null bundle only; onCreateView has already restored the
        // attachments.
        savedInstanceState?.let { pickerOpenerHelper.restoreState(it) }
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        // The title is set on each resume from the current behavior, giving the new-post or
        // edit-post string.
        setToolbarTitle(getString(operationBehavior.screenTitleId()))
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // The keyboard is hidden whenever the screen pauses, if an activity is still attached.
        activity?.let { hideKeyboard(it) }
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.v(TAG, "onRequestPermissionsResult")
        // Permission results are forwarded so the helper can go on opening the camera or gallery.
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.v(TAG, "onActivityResult")
        // Only a successful crop is handled here; any other result, including a cancelled crop,
        // goes to the picker helper.
        if (requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            // A successful crop result is assumed to carry data.
            getImageCropResult(data!!)
        } else {
            pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    private fun getImageCropResult(data: Intent) {
        val result = ImageCropActivity.getResult(data)
        // Both paths come back as strings and are parsed so they can be compared with attachment
        // uris.
        val croppedFileUri = Uri.parse(result.croppedImage)
        val originalFileUri = Uri.parse(result.originalImage)

        // The cropped image replaces the attachment it was made from
        Observable.just(attachments)
                .flatMap({ Observable.from(it) })
                .takeFirst({ it.localAttachment?.fileUri == originalFileUri })
                .subscribe { onAttachmentDeleteClicked(it) }

        // The match is removed synchronously before this add, so the cropped image ends up last in
        // the list. Server attachments have no local uri and never match; if nothing matches, the
        // cropped image is still added.
        addAttachment(croppedFileUri, ServerAttachmentType.IMAGE)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        addLocalAttachment(AttachmentModel(resourceUri, attachmentType))
    }

    /**
     * No-op hook called with the initial description in edit mode and after every text change.
     */
    protected open fun initSendImageColor(desc: String) {}

    override fun afterTextChanged(editable: Editable) {
        initSendImageColor(editable.toString())
        // Every text change asks the presenter for a preview; whether a request is made is decided
        // there.
        presenter.executeOgiRequest(editable.toString())
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    /**
     * Editing is locked before sending so the text and attachments cannot change while uploads and
     * the request run.
     */
    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)
        disableCommentEdit()
        if (attachments.isNotEmpty()) {
            uploadAttachments()
        } else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Steps one attachment at a time and is re-entered from onUploadSuccess. For one server
     * attachment and two local ones, it uploads the first local one, then the second, then finds
     * none left and sends all three in list order.
     */
    private fun uploadAttachments() {
        nextAttachmentToUpload()?.let {
            uploadingAttachment = it
            // The adapter is refreshed only when the uploading flag actually changes.
            if (!it.isUploading) {
                it.isUploading = true
                attachmentAdapter.notifyDataSetChanged()
            }
            presenter.upload(it)
        } ?: run {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    private fun prepareAttachmentsForServer(): ArrayList<ServerAttachment> {
        // Keeps the display order of the attachments list.
        return ArrayList(attachments.map(::createAttachmentForServer))
    }

    private fun createAttachmentForServer(attachment: FeedAttachment): ServerAttachment {
        // The local form wins; otherwise the attachment must carry a server attachment, or this
        // throws.
        return attachment.localAttachment?.let { fromLocalAttachment(it) } ?: attachment.serverAttachment!!
    }

    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        val serverAttachment = ServerAttachment()
        // Without an uploaded file the result keeps its default fields, including the type, which
        // is set only inside this block.
        localAttachment.uploadedFile?.let {
            serverAttachment.fileName = it.fileName
            serverAttachment.thumbnail = it.thumbnail
            serverAttachment.displayName = it.displayName
            serverAttachment.type = localAttachment.type
        }
        return serverAttachment
    }

    private fun nextAttachmentToUpload(): AttachmentModel? {
        // Picks the first local attachment whose isUploadedFileExists() is false; server
        // attachments are skipped, so an upload that failed earlier is retried first.
        val feedAttachment = attachments.firstOrNull {
            it.localAttachment != null && !it.localAttachment!!.isUploadedFileExists()
        }
        return feedAttachment?.localAttachment
    }

    /**
     * Undoes disableCommentEdit; called after request or upload errors and when an in-flight
     * upload is cancelled by deletion.
     */
    private fun enableCommentEdit() {
        sendImage.isEnabled = true
        commentView.isClickable = true
        commentView.isFocusable = true
        commentView.isFocusableInTouchMode = true
        commentView.setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
    }

    /**
     * Blocks the send button and the text field while a send is in progress and greys out the
     * text.
     */
    private fun disableCommentEdit() {
        sendImage.isEnabled = false
        commentView.isClickable = false
        commentView.isFocusable = false
        commentView.isFocusableInTouchMode = false
        commentView.setTextColor(ContextCompat.getColor(activity!!, R.color.edit_text_color_disabled))
    }

    override fun onFeedPostSuccess() {
        Timber.v(TAG, "onFeedPostSuccess")
        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        // Leaves the screen after posting, then lets the navigation controller decide whether to
        // show the rate dialog.
        fragmentManager?.popBackStack()
        menuController.navigationController.attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.v(TAG, "onFeedEditSuccess")
        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        // Editing success leaves the screen without the rate dialog.
        fragmentManager?.popBackStack()
    }

    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onFeedRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        // Editing is unlocked so the user can send again.
        enableCommentEdit()
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.v(TAG, "onUploadSuccess")
        // Recording the uploaded file makes nextAttachmentToUpload skip this attachment from now
        // on.
        uploadingAttachment?.uploadedFile = uploadedFile
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
        // Continues the upload chain, or makes the request when nothing is left.
        uploadAttachments()
    }

    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onUploadError")
        // The chain stops here; the failed attachment stays without an uploaded file, so the next
        // send starts with it.
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        // Deleting an attachment mid-upload cancels that upload through the presenter and unlocks
        // editing.
        attachment.localAttachment?.let {
            if (it.isUploading) {
                enableCommentEdit()
                presenter.cancelUpload()
            }
        }

        serverAttachments?.remove(attachment.serverAttachment)
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        // The preview data is stored in the behavior at once, so it goes out with the next
        // request.
        operationBehavior.setOpenGraphData(ogModel)
        ogTagViewContainer.addView(ogView)
        ogView.bindModel(ogModel)
        // Dismissing clears the stored data, removes the view and tells the presenter no preview
        // exists.
        ogView.setOnDismissListener {
            operationBehavior.setOpenGraphData(null)
            ogTagViewContainer.removeView(ogView)
            presenter.setOgiExists(false)
        }
    }

    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        // The result comes back through onActivityResult under REQUEST_IMAGE_CROP.
        ImageCropActivity.startForResult(this, attachment.fileUri, REQUEST_IMAGE_CROP)
    }

    /**
     * Layout inflated in onCreateView; it must contain every view id bound above.
     */
    internal abstract val layoutRes: Int

    /**
     * Setters fill in a model step by step and makeRequest sends it; makeRequest in the fragment
     * sets the text first, then the attachments, then sends.
     */
    interface FeedOperationBehavior {
        @StringRes
        fun screenTitleId(): Int
        fun setText(text: String)
        fun setAttachments(attachments: List<ServerAttachment>)
        fun makeRequest(presenter: NewPostContract.Presenter)
        fun setOpenGraphData(ogModel: OpenGraph?)
    }

    /**
     * Holds one NewFeedModel for the fragment's life, so a retried send overwrites the fields of
     * the same model.
     */
    private class NewPostOperation : FeedOperationBehavior {

        private val newFeedModel = NewFeedModel()

        override fun screenTitleId(): Int {
            return R.string.NEW_POST
        }

        override fun setText(text: String) {
            newFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            newFeedModel.attachments = attachments
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            // Sends the accumulated model as a new post.
            presenter.postFeed(newFeedModel)
        }

        override fun setOpenGraphData(ogModel: OpenGraph?) {
            newFeedModel.openGraph = ogModel
        }
    }

    /**
     * The post id is fixed when the behavior is created from the edited FeedModel.
     */
    private class EditPostOperation(feedId: Int) : FeedOperationBehavior {

        private val editFeedModel = EditFeedModel()

        init {
            editFeedModel.id = feedId
        }

        override fun screenTitleId(): Int {
            return R.string.EDIT_POST
        }

        override fun setText(text: String) {
            editFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            editFeedModel.attachments = attachments
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            // Sends the accumulated model, with its id, as an edit of the existing post.
            presenter.editFeed(editFeedModel)
        }

        override fun setOpenGraphData(ogModel: OpenGraph?) {
            editFeedModel.openGraph = ogModel
        }
    }
}
