/*
 * Gives profile screens a shared lifecycle: onViewCreated runs the subclass hooks for bundle data,
 * toolbar, presenter and profile request in that order, and onResume refreshes the toolbar title.
 * The enter transition is postponed at inflation and restarted either by the avatar download
 * callback or by a failed profile request. A failure switches the flipper to its no-data child and
 * shows a snackbar whose action repeats the request, while subclasses switch to the content child
 * on success. menuController is set in onAttach and supplies the image downloader.
 */
package com.ralvevex.app13401.fragment.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.showSnackbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    companion object {
        /**
         * Flipper child indexes; neither is 0, so the layout's first child stays visible until one
         * of these is set.
         */
        private const val NO_DATA_CHILD = 1
        private const val CONTENT_CHILD = 2
    }

    protected val toolbar: Toolbar by view(R.id.toolbar_default)
    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val contentContainer: CoordinatorLayout by view(R.id.content_container)
    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)
    protected lateinit var menuController: MenuController

    /**
     * getTitle returns nothing, so implementations must assign this before onResume passes it on;
     * reading it unassigned throws.
     */
    protected lateinit var title: String

    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that is not a MenuController throws ClassCastException here.
        menuController = (context as MenuController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The enter transition waits until the avatar load callback in initUserAvatar, or a failed
        // profile request, restarts it.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        getBundleData()

        initToolbar()

        initPresenter()

        requestProfileData()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        getTitle()
        setToolbarTitle(title)
    }

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        startPostponedEnterTransition()
        displayViewFlipperNoDataChild()
        // The snackbar action calls requestProfileData again, which can lead back here if that
        // request also fails.
        contentContainer.showSnackbar(errorId, errorMsg, { requestProfileData() })
    }

    protected abstract fun getBundleData()

    protected abstract fun initToolbar()

    protected abstract fun initPresenter()

    protected abstract fun getTitle()

    protected abstract fun requestProfileData()

    protected abstract fun setToolbarTitle(title: String)

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        menuController.imageDownloader.downloadArtyGeekImage(imageView,
            imageName, R.drawable.placeholder_user_image, R.drawable.round_image_placeholder
        ) { startPostponedEnterTransition() }
    }
}
