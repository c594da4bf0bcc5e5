/*
 * Each created view gets a new presenter, which loads the event whose id is in the arguments. A
 * successful load calls fillData, initViews and setListeners in that order, and the themes
 * override these to add their rows. The toolbar title is taken from the presenter on each resume,
 * and the presenter is paused with the fragment. Errors are shown as toasts.
 */
package com.ralvevex.app13401.fragment.events.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.util.preventMultipleClick
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.toast.showErrorToast

import timber.log.Timber

/**
 * One event: its image, name, description and place, and the attend toggle; the themes add the
 * date, share and map rows and the look of the attend states.
 */
abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    companion object {
        val TAG: String = BaseEventDetailsFragment::class.java.simpleName
        /**
         * The event id, read as a Long.
         */
        const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
    }

    protected lateinit var menuController: MenuController
    /**
     * Set in onViewCreated, so getPresenter, onResume and the callbacks need the view to have been
     * created.
     */
    protected lateinit var presenter: EventDetailsContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val imageIv: ImageView by view(R.id.image)
    protected val titleTv: TextView by view(R.id.title)
    protected val descriptionTv: TextView by view(R.id.description)
    protected val locationTv: TextView by view(R.id.location)
    protected val containerAttendLl: LinearLayout by view(R.id.container_attend)
    protected val attendIconIv: ImageView by view(R.id.attend_icon)
    protected val attendTv: TextView by view(R.id.attend_text)

    abstract val layoutRes: Int

    /**
     * Each theme puts the server's title on its toolbar in its own way.
     */
    abstract fun setToolbarTitle(title: String)

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is made for each view, so a recreated view starts fresh and loads the
        // event again.
        presenter = EventDetailsPresenter(this, menuController)
        // The first load uses the same path as a refresh.
        onRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a changed server title shows when the screen comes back.
        setToolbarTitle(presenter.serverTitle())
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onRefresh() {
        // getLong reads a missing id as 0, but the arguments bundle itself is required.
        presenter.loadEventDetails(arguments!!.getLong(EXTRA_EVENT_ID))
    }

    override fun onLoadEventSuccess(event: Event) {
        fillData(event)
        initViews(event)
        setListeners(event)
    }

    protected open fun fillData(event: Event) {
        titleTv.text = event.name
        descriptionTv.text = event.description
        // Without an image, the view is hidden and the download is skipped.
        imageIv.visibleIf(!event.image.isNullOrEmpty())
        if (!event.image.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(imageIv, event.image)
        }
    }

    /**
     * The attend toggle shows while the event can be attended or is attended.
     */
    protected open fun initViews(event: Event) {
        // Otherwise the toggle is hidden, and its click is never reached.
        containerAttendLl.visibleIf(event.canSubscribe || event.isSubscribed)
    }

    protected open fun setListeners(event: Event) {
        // setListeners runs after every load, so this replaces the previous click listener rather
        // than adding another.
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            it.preventMultipleClick()
            // The presenter already holds the loaded event, so no event is passed.
            presenter.onEventAttendClicked()
        }
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        // context!! requires the fragment to still be attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }
}
