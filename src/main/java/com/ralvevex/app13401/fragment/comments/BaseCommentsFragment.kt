/*
 * Shows one feed post or one gallery file as a card above a paginated comment list, with an input
 * box for posting new comments or editing an existing one. The fragment's arguments decide which
 * presenter is created and what the card shows. User actions go to that presenter, and the
 * presenter answers through the CommentsContract.View callbacks further down, which update the
 * adapter, the toasts and the input controls. Delete and edit requests from the list arrive as
 * EventBus events. editingCommentId is the shared state that switches the input between post mode
 * and edit mode.
 */
package com.ralvevex.app13401.fragment.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.comment.EditCommentModel
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13401.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13401.recycler.holder.feed.VideoViewController
import com.ralvevex.app13401.util.AdjustKeyboardUtil
import com.ralvevex.app13401.util.AnimatedLikeViewProvider
import com.ralvevex.app13401.util.extension.android.activity
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.showKeyboard
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.view.CommentGalleryView
import com.ralvevex.app13401.view.CommentSocialOptionsView
import com.ralvevex.app13401.view.feed.BaseFeedVideoView
import com.ralvevex.app13401.view.feed.BaseFeedView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    companion object {
        val TAG: String = BaseCommentsFragment::class.java.simpleName
        @JvmStatic
        protected val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        @JvmStatic
        protected val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }

    /**
     * Assigned only in onViewCreated, from the arguments; any use before that throws because the
     * property is lateinit.
     */
    protected lateinit var presenter: CommentsContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    protected lateinit var menuController: MenuController
    protected lateinit var adapter: BaseCommentAdapter
    /**
     * Built from whichever of the feed model or album file was supplied; its id is the target of
     * every load, post and count request.
     */
    private lateinit var likableViewModel: LikableAndSharableViewModel
    /**
     * Holds the most recent successfully loaded page and is set back to null when a load fails.
     */
    private var commentPaginationInfo: PaginationResponse<CommentModel>? = null
    /**
     * A non-null value puts the input in edit mode, so a submit edits this comment instead of
     * posting a new one. Only onCommentEditSuccess clears it. Because it lives on the fragment, it
     * outlasts view recreation and is reapplied to the adapter in onViewCreated and onStart.
     */
    private var editingCommentId: Int? = null

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val toolbarTitle: String by lazy {
        getString(R.string.COMMENTS)
    }

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerView by view(R.id.recyclerView)
    protected val showMore: TextView by view(R.id.show_more)
    protected val commentEditView: EditText by view(R.id.commentText)
    protected val postCommentView: ImageView by view(R.id.post_comment)
    private val viewFlipper: ViewFlipper by view(R.id.post_comment_view_flipper)
    protected val progressBar: ProgressBar by view(R.id.post_comment_progress)
    protected val cardContainer: ViewGroup by view(R.id.main_card_container)
    private val saveButton: TextView by view(R.id.save)
    private val scrollView: NestedScrollView by view(R.id.nested_scroll_view)
    private val socialOptionsView: CommentSocialOptionsView by view(R.id.extra_social_options)
    /**
     * Created lazily on the first onStart, so both activity and view must be non-null by then or
     * the !! throws.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil by lazy {
        AdjustKeyboardUtil(activity!!, view!!)
    }

    /**
     * Subclasses supply the layout, the toolbar handling, the adapter and the card view for a feed
     * model.
     */
    abstract val layoutRes: Int
    abstract fun setToolbarTitle(title: String)
    abstract val commentAdapter: BaseCommentAdapter
    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView

    override fun isDrawerEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement MenuController. This runs before onViewCreated, so the
        // controller is ready when the presenter and card views are built.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(layoutRes, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this)
        // With null arguments nothing below is assigned, and the request at the end of this method
        // fails on the uninitialized presenter.
        arguments?.let {
            val feedModel: FeedModel? = it.getParcelable(EXTRA_FEED_MODEL)
            val albumFile: AlbumFile? = it.getParcelable(EXTRA_GALLERY_ITEM)
            val feedView: View = if (feedModel != null) {
                presenter = FeedCommentsPresenter(this, menuController)
                val feedView = getBaseFeedView(feedModel).apply {
                    bindModel(feedModel)
                }
                // The card's like animation is shared with the social options view only when the
                // card provides one.
                if (feedView is AnimatedLikeViewProvider) {
                    socialOptionsView.setAnimatedLikeView(feedView.getAnimatedLikeView())
                }
                if (feedView is BaseFeedVideoView) {
                    initVideo(feedView, feedModel)
                }
                feedView
            } else if (albumFile != null) {
                presenter = GalleryCommentsPresenter(this, menuController)
                CommentGalleryView(context!!).apply {
                    menuController = this@BaseCommentsFragment.menuController
                    bindModel(albumFile)
                    socialOptionsView.setAnimatedLikeView(animatedLikeView)
                }
            } else {
                // Neither argument was present, so the fragment cannot show anything and fails
                // fast.
                throw IllegalArgumentException("Comments object not supported")
            }
            // Index 0 places the card before any existing children of the container.
            cardContainer.addView(feedView, 0)
            likableViewModel = LikableAndSharableViewModel(feedModel, albumFile, presenter, this)
        }

        // The adapter must be set up before presenter callbacks reach it.
        initRecyclerView()
        initSwipeRefresh()

        // First load: no cursor and isPagination false, so the result replaces the whole list.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)

        // Re-highlights the comment still being edited after the view is recreated.
        editingCommentId?.let {
            adapter.updateEditingComment(it)
        }
        setListeners()
        socialOptionsView.bindEntity(likableViewModel)
    }

    /**
     * Prepares the video card with a player that does not start on its own. The lambda passed to
     * setExoPlayer throws IllegalStateException if it is ever invoked.
     */
    private fun initVideo(videoView: BaseFeedVideoView, feedModel: FeedModel) {
        val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context!!)
                .setTrackSelector(DefaultTrackSelector()).build()
        player.playWhenReady = false

        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(context!!,
                Util.getUserAgent(context!!, context!!.applicationInfo.name))

        VideoViewController(menuController, videoView).apply {
            setModel(feedModel)
            setExoPlayer(player, dataSourceFactory) {
                throw IllegalStateException("Shouldn't be possible to click button")
            }
        }
    }

    /**
     * Both buttons run the same submit path, and editingCommentId decides whether it posts or
     * edits.
     */
    fun setListeners() {
        postCommentView.setOnClickListener { createOnEditFeed() }

        saveButton.setOnClickListener { createOnEditFeed() }

        showMore.setOnClickListener {
            // Uses the adapter's last comment id as the cursor with isPagination true, so the next
            // page is appended by addLast instead of replacing the list.
            presenter.requestCommentsPaginationInfo(likableViewModel.id, adapter.getLastCommentId(), null, true)
        }
    }

    private fun initRecyclerView() = recycler.apply {
        layoutManager = LinearLayoutManager(activity).apply {
            // Reversed, so the adapter's first item is drawn at the bottom of the list.
            reverseLayout = true
        }
        // Reads commentAdapter once and keeps that same instance both in the field and on the
        // RecyclerView, so later list updates reach the adapter being displayed.
        this@BaseCommentsFragment.adapter = commentAdapter
        adapter = this@BaseCommentsFragment.adapter
    }

    private fun initSwipeRefresh() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // The fragment is its own refresh listener; see onRefresh.
        setOnRefreshListener(this@BaseCommentsFragment)
    }

    override fun onStart() {
        super.onStart()
        // Keyboard adjustment is active only between onStart and onStop.
        adjustKeyboardUtil.enable()
        editingCommentId?.let { adapter.updateEditingComment(it) }
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    /**
     * The post and save buttons are mutually exclusive: edit mode shows save, post mode shows
     * post.
     */
    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Stops any running refresh spinner so that it is not left animating when the fragment
        // returns.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }

        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // Passes the adapter's item count to the presenter as the comment count for this entity.
        presenter.saveCommentCount(likableViewModel.id, adapter.itemCount)
        EventBus.getDefault().unregister(this)
    }

    private fun createOnEditFeed() {
        // Surrounding whitespace is trimmed, so a blank or whitespace-only input only shows an
        // info toast and sends no request.
        val comment = commentEditView.text.toString().trim()
        if (comment.isNotEmpty()) {
            makePostRequest(comment)
        } else {
            context!!.showToast(R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun makePostRequest(comment: String) {
        // Advances the flipper while the request runs. The post, edit and error callbacks each
        // call showPrevious to step back.
        viewFlipper.showNext()
        // Edits the selected comment, otherwise posts a new one
        editingCommentId?.let {
            presenter.editComment(it, comment)
        } ?: presenter.postComment(likableViewModel.id, comment)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // A pull to refresh reloads the first page and replaces the list, the same as the initial
        // load.
        refreshLayout.isRefreshing = true
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        // The list is not changed here; the comment is removed only when onCommentDeleteSuccess
        // comes back.
        presenter.deleteComment(event.comment)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")
        showSaveButton()
        // Records the comment's id as the one being edited before the adapter and input are
        // updated with it.
        val comment = event.comment.apply {
            editingCommentId = id
        }
        adapter.updateEditingComment(editingCommentId!!)
        commentEditView.apply {
            setText(comment.text)
            requestFocus()
            // Places the cursor after the existing text so the user can continue typing at the
            // end.
            setSelection(text.length)
            showKeyboard()
        }
    }

    override fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>,
                                                        isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        // isLast true hides the show-more button, so no further page can be requested.
        setMoreButtonVisibility(galleryComment.isLast)
        commentPaginationInfo = galleryComment
        // Null or empty data leaves the adapter untouched. For example, a refresh that returns
        // zero comments keeps the previously shown comments on screen.
        galleryComment.data?.let {
            if (it.isNotEmpty()) {
                if (isPagination) {
                    adapter.addLast(it)
                } else adapter.updateList(it)
            }
        }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) {
        showMore.visibleIf(!isLast)
    }

    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        context!!.showErrorToast(errorId, errorMsg)
        // Forgets the last page after a failed load, but the comments already shown stay in the
        // list.
        commentPaginationInfo = null
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.text.clear()
        // Inserts the new comment without reloading, then scrolls the nested scroll view to its
        // bottom.
        adapter.addFirst(newComment)
        activity?.hideKeyboard()
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.text.clear()
        // Updates only the edited comment's text in place, matched by id.
        adapter.edit(editComment.id, editComment.text)
        // Returns the input to post mode, along with showPostButton below.
        editingCommentId = null
        showPostButton()
        activity?.hideKeyboard()
    }

    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        context!!.showToast(R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
    }

    /**
     * Shows the post button again but leaves editingCommentId as it is, so the next submit still
     * edits the same comment.
     */
    override fun onCommentRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        context!!.showErrorToast(errorId, errorMsg)
        viewFlipper.showPrevious()
        showPostButton()
    }

    /**
     * Only reports the error; no like state is changed here.
     */
    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        context!!.showErrorToast(errorId, errorMsg)
    }
}
