/*
 * Shows a paged list of album files loaded through GalleryFilesPresenter, either for the album
 * passed in the arguments or for all items when no album is given. onViewCreated reads the album,
 * creates the presenter, sets up the toolbar, recycler and refresh layout, then requests the first
 * page. Pull-to-refresh repeats that first-page request, while scrolling near the end requests the
 * next page. Both result callbacks stop the spinner, clear isLoading and resume the postponed
 * enter transition. Subclasses supply the layout, toolbar setup and layout manager, and may add
 * styling and item sizes.
 */
package com.ralvevex.app13401.fragment.gallery.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.recycler.RecyclerOverScrollListener
import com.ralvevex.app13401.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.PlaceholderView
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {

    companion object {
        private const val ALBUM_EXTRA = "ALBUM_EXTRA"

        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName
    }

    /**
     * Assigned only in onViewCreated, so getPresenter or any presenter callback before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: GalleryFilesContract.Presenter

    override fun getPresenter(): BasePresenter = presenter

    /**
     * The cast runs on first access, so the host activity must implement MenuController or a
     * ClassCastException follows.
     */
    protected val menuController: MenuController by lazy { activity as MenuController }
    protected val statusBar: View by view(R.id.status_bar_placeholder)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.photosRecycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    /**
     * Accumulates every loaded page. The same list goes to the adapter and to gallery navigation,
     * so a clicked position indexes into it directly.
     */
    protected val albumFiles: MutableList<AlbumFile> = mutableListOf()
    private var album: Album? = null
    /**
     * Latest page received. It is null before the first result and after an error, and then the
     * scroll listener requests no more pages.
     */
    private var paginationResponse: PaginationResponse<AlbumFile>? = null
    /**
     * Blocks a second next-page request while one is still pending. Only the success and error
     * callbacks reset it.
     */
    private var isLoading: Boolean = false
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    protected abstract fun getLayoutIdRes(): Int

    private val adapter: GalleryPhotoAdapter by lazy {
        GalleryPhotoAdapter(menuController, { position ->
            val layoutManager = recycler.layoutManager
            // Looks up the clicked row's ImageView so it can be handed to goGalleryItem as the
            // shared view, together with the full list and the position.
            val imageView = layoutManager?.findViewByPosition(position)?.findViewById<ImageView>(R.id.imageView)
            menuController.navigationController.goGalleryItem(imageView!!, albumFiles, position) })
                .apply { setHasStableIds(true) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The shared-element transition into this screen waits until the first result arrives.
        // startPostponedEnterTransition runs on success and on error, so the screen shows in
        // both cases.
        postponeEnterTransition()
        return inflater.inflate(getLayoutIdRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // A missing album selects all-items mode here, in onRefresh and in paging, and also
        // enables the drawer.
        album = arguments?.getParcelable(ALBUM_EXTRA)

        presenter = GalleryFilesPresenter(this, menuController)
        initToolbar()
        intiRecycler()
        initRefreshLayout()

        album?.let { presenter.requestAlbumItems(it.id, null, null, false)}
                ?: presenter.requestAlbumAllItems(null, null, false)
    }

    override fun isDrawerEnabled(): Boolean {
        return album == null
    }

    abstract fun initToolbar()

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {}

    open fun getItemSizes(): List<ViewGroup.LayoutParams>? {
        return null
    }

    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager

    protected fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)

        recycler.apply {
            setEmptyView(placeholder)
            layoutManager = createLayoutManager()

            // Loads more only when nothing is pending and the last page says more exist. The
            // cursor is the id of the last item in that page. For example, if the page's data ends
            // with id 57, the request passes 57 and sets the isPagination flag to true.
            addOnScrollListener(RecyclerOverScrollListener(layoutManager!!) {
                if (!isLoading && paginationResponse?.isLast() == false) {
                    isLoading = true
                    refreshLayout.isRefreshing = true
                    album?.let {
                        presenter.requestAlbumItems(it.id, paginationResponse!!.data.last().id, null, true)
                    } ?: presenter.requestAlbumAllItems(paginationResponse!!.data.last().id, null, true)
                }
            })

            // setFirstOnly(false) replays the fade each time a row is bound, not only the first
            // time.
            adapter = AlphaInAnimationAdapter(this@BaseGalleryFilesFragment.adapter).apply { setFirstOnly(false) }
            setHasFixedSize(true)

            styleRecyclerView(this)
        }

    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseGalleryFilesFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        album?.let {
            toolbar.title = it.name
        } ?: run {
            // With no album, the server title is used when it is non-empty, otherwise the
            // PHOTO_GALLERY string.
            toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Stops the spinner so it is not left running while the screen is paused.
        refreshLayout?.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        album?.let {
            presenter.requestAlbumItems(it.id, null, null, false)
        } ?: presenter.requestAlbumAllItems(null, null, false)
    }

    final override fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        paginationResponse = response

        // A refresh or first load replaces the list, and a next-page result appends to it. For
        // example, 20 loaded items plus a 20-item page give 40.
        if (!isPagination) {
            albumFiles.clear()
        }
        albumFiles.addAll(response.data)

        // Runs after albumFiles is updated, so subclasses size items against the current list.
        itemSizes = getItemSizes()
        adapter.setItems(albumFiles, itemSizes)

        placeholder.showText()
        startPostponedEnterTransition()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()
        startPostponedEnterTransition()
        context!!.showErrorToast(errorId, errorMsg)
        // Clearing the page data stops further paging until a later request succeeds.
        paginationResponse = null
    }

    /**
     * Builds the arguments that onViewCreated reads back under ALBUM_EXTRA. A null album selects
     * all-items mode.
     */
    protected fun getArgumentsBundle(album: Album?): Bundle {
        return Bundle().apply { putParcelable(ALBUM_EXTRA, album)}
    }
}
