/*
 * Base class for a paged list of photo albums with pull-to-refresh and loading on scroll.
 * Subclasses supply only the layout and the toolbar setup. onViewCreated builds the presenter from
 * this view and the host's MenuController, sets up the toolbar, list and refresh layout, and then
 * asks for the first page. Every request goes through getAlbumPaginationInfo, which marks loading.
 * The presenter answers through the success or error callback, and each of these clears the
 * spinner and the loading flag. Requests triggered by scrolling are skipped while one is pending
 * or after the last page.
 */
package com.ralvevex.app13401.fragment.gallery.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13401.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.PlaceholderView
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    /**
     * Protected so that subclasses' initToolbar can use it; it is set in onAttach.
     */
    protected lateinit var menuController: MenuController

    private lateinit var adapter: GalleryAlbumAdapter
    private lateinit var presenter: GalleryAlbumsContract.Presenter

    /**
     * True from a request until either result callback arrives.
     */
    private var isLoading: Boolean = false
    /**
     * Copied from each successful response; a pull-to-refresh ignores it and sets it again from
     * its own result.
     */
    private var isLast: Boolean = false

    val toolbar: Toolbar by view(R.id.commonToolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recyclerView)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter only exists from here on, and onResume and getPresenter rely on that.
        presenter = GalleryAlbumsPresenter(this, menuController)
        initToolbar()
        initRecycler()
        initRefreshLayout()
        // The first load uses isPagination false, so the adapter is told to replace rather than
        // append.
        getAlbumPaginationInfo(isPagination = false)
    }

    private fun initRecycler() {
        recycler.let { recycler ->
            placeholder.let { placeholder ->
                placeholder.setColor(menuController.brandColor)
                recycler.setHasFixedSize(true)
                // The recycler shows this placeholder when it has nothing to list.
                recycler.setEmptyView(placeholder)
            }

            recycler.layoutManager = LinearLayoutManager(this.activity)

            adapter = GalleryAlbumAdapter(menuController)
            recycler.adapter = adapter
            (recycler.layoutManager as LinearLayoutManager).let { linearLayoutManager ->
                recycler.addOnScrollListener(RecyclerBottomScrolledListener(linearLayoutManager, this))
            }
        }
    }

    override fun onScrolled() {
        // For example, with isLoading true or isLast true, the scroll is ignored and no request is
        // made.
        if(!isLast && !isLoading) {
            getAlbumPaginationInfo(isPagination = true)
        }
    }

    private fun getAlbumPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        // The count is always null from this class.
        presenter.requestAlbumPaginationInfo(null, isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            val primaryAccentColor = menuController.brandColor
            setColorSchemeColors(primaryAccentColor)
            // The fragment is the OnRefreshListener through GalleryAlbumsContract.View, so a pull
            // calls onRefresh.
            setOnRefreshListener(this@BaseGalleryAlbumsFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Falls back to the PHOTO_GALLERY string when takeIfNotNullNorEmpty yields null for the
        // server title.
        toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.let {
            // Stops the spinner on pause, but isLoading stays as it is until a callback arrives.
            it.isRefreshing = false
            it.destroyDrawingCache()
            it.clearAnimation()
        }
    }

    override fun onRefresh() {
        getAlbumPaginationInfo(isPagination = false)
    }

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false

        // isLast is set before the data check, so an empty last page still stops further paging.
        isLast = response.isLast
        val newData = response.data
        // On empty or null data, updateList is not called, so after a refresh the old items stay
        // listed while the placeholder text is shown.
        if (newData != null && newData.isNotEmpty()) {
            adapter.updateList(newData, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false

        // On an error, items that are already listed stay, and the placeholder text appears only
        // when the list is empty.
        if(adapter.isEmpty()) {
            placeholder.showText()
        }
        // The fragment must still be attached when the error arrives.
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = true

    /**
     * Runs before the list is set up and may use toolbar and menuController.
     */
    internal abstract fun initToolbar()
    /**
     * The layout must contain commonToolbar, swipe_refresh, recyclerView and empty_placeholder,
     * which the view delegates look up.
     */
    abstract fun getLayoutId(): Int

    companion object {
        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }

}
