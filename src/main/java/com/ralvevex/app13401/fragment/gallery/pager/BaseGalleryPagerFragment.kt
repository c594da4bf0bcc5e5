/*
 * Shows gallery album files as a horizontal pager that snaps to one page at a time, with like,
 * comment and share controls for the page on screen. The arguments carry the item list and a start
 * position. onViewCreated builds the presenter, picks the page to open, sets up the RecyclerView
 * and counters, and hooks into the shared-element transition. lastVisiblePosition is the shared
 * state: the scroll listener moves it, and the counters, click handlers and share read it. A like
 * is applied locally before the request and undone on error, or at onStop if still unanswered;
 * subclasses supply the layout.
 */
package com.ralvevex.app13401.fragment.gallery.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.gallery.AlbumFileType
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.model.tool.ShareMessageBuilder
import com.ralvevex.app13401.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app13401.util.ScrollLinearLayoutManager
import com.ralvevex.app13401.util.ShareHelper
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.optionalView
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.initActionBar
import com.ralvevex.app13401.util.preventMultipleClick
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.TouchImageView

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_gallery_pager.*

import timber.log.Timber

abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    protected lateinit var menuController: MenuController
    private lateinit var presenter: GalleryPagerContract.Presenter
    private val toolbar by optionalView<Toolbar>(R.id.toolbar)
    private var shareHelper: ShareHelper? = null
    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var adapter: GalleryPagerAdapter
    /**
     * Index into items of the page on screen; it changes only when a scroll settles on a different
     * fully visible page, and onDestroyView saves it.
     */
    private var lastVisiblePosition = 0
    private lateinit var likeAnimation: Animation
    private lateinit var items: List<AlbumFile>
    /**
     * True from a like click until the presenter reports success or error; onStop uses it to undo
     * a like left unanswered.
     */
    private var likeToggleReceiving = false
    /**
     * Item index captured at click time, so an undo hits the toggled item even after the user has
     * swiped to another page.
     */
    private var likeTogglePosition = 0

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        // The enter transition waits until the adapter's onImageLoadedListener calls
        // startPostponedEnterTransition, so it runs against a loaded image.
        postponeEnterTransition()

        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val isHideCommentsAndLikes = menuController.appConfigStorage.appSettings.hideCommentsAndLikes
        likeLayout.visibleIf(!isHideCommentsAndLikes)
        commentsLayout.visibleIf(!isHideCommentsAndLikes)

        setListeners()

        val context = context
        if (context != null) {
            commentsButton.setImageDrawable(ContextCompat.getDrawable(context, menuController.galleryTemplate.getCommentDrawable()))
        }

        val shareString = menuController.galleryTemplate.getShareString()
        val shareStringResult = if (shareString != null) resources.getString(shareString) else null
        shareText.setText(shareStringResult)

        initActionBar()

        presenter = GalleryPagerPresenter(this, menuController)

        items = arguments?.getSerializable(ITEMS_EXTRA) as List<AlbumFile>
        // getCurrentPage gives -1 when nothing is saved under the key; a page saved by
        // onDestroyView, for example after the view is recreated, wins over the start position in
        // the arguments.
        val internalPosition = if (presenter.getCurrentPage(INTERNAL_POSITION_EXTRA) != -1) {
            presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)!!
        } else {
            arguments?.getInt(POSITION_EXTRA)!!
        }
        lastVisiblePosition = internalPosition
        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
        // initRecyclerView must run before the transition handlers, because getSharedElement reads
        // the layoutManager it assigns.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)

        handleTransitionStart(lastVisiblePosition)
        handleTransitionEnd(lastVisiblePosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the page across view recreation so the user returns to the same item.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing on detach makes a new instance open at the POSITION_EXTRA argument again.
        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    private fun handleTransitionStart(position: Int) {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            // Zooming is off while shared elements are mapped, so the image cannot be scaled
            // during the transition.
            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                getSharedElement(position).disableZooming()
            }
        })
    }

    private fun handleTransitionEnd(position: Int) {
        val view = view
        // After ESTIMATED_TRANSITION_DURATION (1000 ms) zooming is turned back on, but only if the
        // fragment is still resumed.
        view?.postDelayed(object : Runnable {
            override fun run() {
                if (!isResumed) return // Fragment is not visible
                getSharedElement(position).enableZooming()
            }
        }, ESTIMATED_TRANSITION_DURATION)
    }

    /**
     * Looks up the page view at lastVisiblePosition; the !! throws if that position has no
     * laid-out view.
     */
    private fun getSharedElement(position: Int): TouchImageView {
        return layoutManager.findViewByPosition(lastVisiblePosition)
                ?.findViewById<TouchImageView>(R.id.touchImage)!!
    }

    open fun initActionBar() {
        toolbar?.let {
            com.ralvevex.app13401.util.initActionBar(menuController, it)
        }
    }

    private fun setListeners() {
        // The like is applied locally before the request is sent, so the indicator updates at
        // once; likeToggleReceiving then marks the request as pending.
        likeLayout.setOnClickListener {
            Timber.d("onLikeClicked")
            view?.preventMultipleClick()
            likeTogglePosition = lastVisiblePosition
            toggleLike()
            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }
        commentsLayout.setOnClickListener {
            Timber.d("onCommentsClicked")
            view?.preventMultipleClick()
            menuController.navigationController.goComments(currentItem())
        }

        shareLayout.setOnClickListener {
            Timber.d("onShareClicked")
            view?.preventMultipleClick()
            // Increments the share count on the server before the share message is built and sent.
            presenter.requestIncrementAmountOfShares(currentItem().id)
            val message = ShareMessageBuilder.createShareGalleryMessage(it.context,
                    menuController.appConfigStorage.appSettings.shareConfig.app)

            val items = items
            val item = items[lastVisiblePosition]
            val serverAttachment = item.run {
                // Any album file type other than IMAGE or VIDEO is shared as an image.
                val type = when(type) {
                    AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                    AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                    else -> ServerAttachmentType.IMAGE
                }
                ServerAttachment(fileName = fileName, type = type)
            }

            // The helper is kept in a field so onPause can cancel its task and a permission result
            // can be passed to it.
            shareHelper = ShareHelper(this, message, serverAttachment,
                    menuController.fileRepository, menuController.appConfigStorage.appBrand)
            shareHelper?.share()
        }
    }

    private fun initRecyclerView(currentPosition: Int) {
        recycler.setHasFixedSize(true)
        // layoutManager is assigned only when a context exists; without one, the lateinit read on
        // the next line throws.
        context?.let {
            layoutManager = ScrollLinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
        }
        recycler.layoutManager = layoutManager
        adapter = GalleryPagerAdapter(menuController,
                onImageZoomListener = { layoutManager.isScrollEnabled = it.not() },
                onImageLoadedListener = { startPostponedEnterTransition() })
        adapter.addAll(items)
        recycler.adapter = adapter

        PagerSnapHelper().attachToRecyclerView(recycler)

        recycler.scrollToPosition(currentPosition)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // While a swipe is in progress no item may be fully visible, which gives
                // NO_POSITION; this is why the check waits for the idle state.
                val newPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && newPosition != lastVisiblePosition
                        && newPosition != RecyclerView.NO_POSITION) {
                    // Rebinds the page being left before lastVisiblePosition moves, then refreshes
                    // the counters for the new page.
                    adapter.notifyItemChanged(lastVisiblePosition)
                    updateCounters(newPosition)
                    lastVisiblePosition = newPosition
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // The helper gets the result once and is then dropped, so a later result is not sent to
        // it.
        shareHelper?.apply {
            onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        toolbar?.setTitle("")
        updateCounters(lastVisiblePosition)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // A like still waiting at onStop is undone, and the flag is cleared first so the undo
        // happens only once.
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            toggleLike()
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    /**
     * position must be a valid index into items, or the lookup throws.
     */
    internal fun updateCounters(position: Int) {
        Timber.d("updateCounters")
        val item = items[position]
        updateLikeIndicator(item)
        updateCommentsCounter(item)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        // With a template plural resource, a count of 3 gives that resource's quantity string for
        // 3 with 3 filled in; without one, the text is just "3".
        val likesText: String? = menuController.galleryTemplate.getLikeString()?.let {
            resources.getQuantityString(it, item.amountOfLikes, item.amountOfLikes)
        }
        likesCount.text = likesText ?: item.amountOfLikes.toString()

        likeButton.setImageResource(if (item.isLiked) R.drawable.ic_gallery_like_pressed else R.drawable.ic_gallery_like_normal)
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        val commentsText: String? =  menuController.galleryTemplate.getCommentsString()?.let {
            resources.getQuantityString(it, item.amountOfComments, item.amountOfComments)
        }
        commentsCount.text = commentsText ?: item.amountOfComments.toString()
    }

    /**
     * The same call applies a like on click and undoes it on error or stop; it acts on
     * likeTogglePosition but always refreshes the visible page.
     */
    private fun toggleLike() {
        presenter.updateLikesInModel(items[likeTogglePosition])
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem(): AlbumFile = items[lastVisiblePosition]

    override fun onToggleLikeSuccess() {
        likeToggleReceiving = false
    }

    /**
     * Ends the pending state, shows the error if a context is still attached, and undoes the local
     * like.
     */
    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        likeToggleReceiving = false
        context?.let {
            showErrorToast(it, errorId, errorMsg)
        }
        toggleLike()
    }

    override fun startLikeAnimation() {
        animatedLike.visibility = View.VISIBLE
        // The listener is replaced on each call and hides the overlay again when the animation
        // ends.
        likeAnimation.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                animatedLike.visibility = View.GONE
            }

        })
        animatedLike.startAnimation(likeAnimation)
    }

    companion object {
        @JvmStatic
        val TAG : String = BaseGalleryPagerFragment::class.java.simpleName

        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        private const val POSITION_EXTRA = "POSITION_EXTRA"
        private const val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"
        private const val ESTIMATED_TRANSITION_DURATION = 1000L

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(ITEMS_EXTRA, items as Serializable)
            bundle.putInt(POSITION_EXTRA, pos)
            return bundle

        }
    }
}
