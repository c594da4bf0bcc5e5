/*
 * Base fragment for an addon screen that loads the app pages of one page id and shows them as tabs
 * or as a single page. In onViewCreated it reads the page id, builds an AddonPresenter with the
 * host's MenuController, sets up the toolbar and pull-to-refresh, then requests the pages. The
 * presenter reports back through the AddonContract.View callbacks, and a successful result fills
 * the view pager with PageFragments. Section selections arrive over EventBus between onStart and
 * onStop and are collected in shareList, which the share button sends with the entered email.
 * Subclasses supply the layout, placeholder image, toolbar setup and title display.
 */
package com.ralvevex.app13401.fragment.addon

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.adapter.PagesViewPagerAdapter
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.addon.page.PageFragment
import com.ralvevex.app13401.model.addon.AppPageModel
import com.ralvevex.app13401.model.addon.PageEmailModel
import com.ralvevex.app13401.model.addon.PageType
import com.ralvevex.app13401.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.validation.EmailValidator
import com.ralvevex.app13401.view.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View, SwipeRefreshLayout.OnRefreshListener {

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)
    abstract val layoutRes: Int
    abstract val defaultImage: Int
    private val tabLayout: TabLayout by view(R.id.tabs)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)
    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
    private val shareEmailEt: EditText by view(R.id.share_email_et)
    /**
     * Section ids picked for sharing, in event order; a remove drops only the first matching id,
     * so a repeated check event leaves a duplicate behind.
     */
    private val shareList = ArrayList<Int>()
    private val defaultToolbarTitle: String by lazy { getString(R.string.LABEL_ADDONS) }
    protected lateinit var presenter: AddonContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    protected lateinit var menuController: MenuController
    private lateinit var emailValidator: EmailValidator
    /**
     * Stays -1 until onViewCreated reads it from the arguments.
     */
    private var pageId: Int = -1

    abstract fun initToolbar()
    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement MenuController, or this cast throws a
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so selection events only reach this fragment while it
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Arguments must have been set, as newInstance does, or this throws; a missing key yields
        // 0.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)
        // The presenter exists only from here on, and onResume relies on onViewCreated having run
        // first to call getTitle.
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)
        initToolbar()
        initSwipeRefresh()

        // The email is sent only after isCanShare passes; the presenter answers through
        // onSharePageSuccess or onSharePageFail.
        sharePageBtn.setOnClickListener {
            if (isCanShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }

        presenter.requestAppPages()
    }

    private fun isCanShare(): Boolean {
        // With no section picked, an info toast is shown and nothing is sent, whatever the email
        // field holds.
        if (shareList.isEmpty()) {
            showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
            return false
        }
        if (!emailValidator.isValid()) return false
        return true
    }

    private fun initSwipeRefresh() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val stringTitle = presenter.getTitle(pageId)
        // A blank page title falls back to the generic addons label.
        setToolbarTitle(if (stringTitle.isEmpty()) defaultToolbarTitle else stringTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner so it does not stay visible when the fragment returns.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // On error the flipper switches to the no-items child and the spinner stops.
        viewFlipper.displayedChild = NO_ITEMS_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // After the first success pull-to-refresh is disabled, so onRefresh cannot reload the
        // pages again.
        refreshLayout.isEnabled = false
        viewFlipper.displayedChild = CONTENT_AVAILABLE_CHILD
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
        // After a successful send, the email field and the selections are reset so the next share
        // starts empty.
        shareEmailEt.text.clear()
        shareList.clear()
        // The pager is redrawn so its pages can reflect the cleared selection list.
        pagesViewPager.adapter?.notifyDataSetChanged()
        shareEmailEt.hideKeyboard()
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    // ONE_PAGE shows only the first tab, with the tab strip hidden
    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())
        val adapter = PagesViewPagerAdapter(childFragmentManager)

        // The share panel is shown only when the model allows sharing by email, tinted with the
        // brand gradient.
        if (model.getShareByEmail()) {
            sharePageContainer.visible()
            sharePageBtn.colorizeBackgroundGradientView(menuController.brandGradient)
        } else this.sharePageContainer.gone()

        when (model.getViewType()) {
            PageType.TABS -> {
                // Each tab gets its own PageFragment, and the tab model is passed along as the
                // page's tab entry.
                model.getTabs().forEach { adapter.addFragment(PageFragment.newInstance(it.getId(), model.getShareByEmail()), it) }
            }
            PageType.ONE_PAGE -> {
                tabLayout.gone()
                // Reading index 0 needs at least one tab in the model, otherwise this throws.
                adapter.addFragment(PageFragment.newInstance(model.getTabs()[0].getId(), model.getShareByEmail()), null)
            }
            else -> {
            }
        }

        // Any other view type leaves the adapter with no pages.
        pagesViewPager.adapter = adapter
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        // A checked event appends the section id and an unchecked one removes it.
        if (addSectionToShareListEvent.isChecked)
            shareList.add(addSectionToShareListEvent.sectionId)
        else
            shareList.remove(addSectionToShareListEvent.sectionId)
        Timber.v(shareList.toString())
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseAddonFragment::class.java.simpleName
        @JvmStatic
        val PAGE_ID_EXTRA = "PAGE_ID_EXTRA"

        /**
         * Indices into the layout's ViewFlipper: 1 is shown after an error and 2 after content
         * loads.
         */
        private const val NO_ITEMS_CHILD = 1
        private const val CONTENT_AVAILABLE_CHILD = 2
    }
}
