/*
 * Lets the user report one feed post by picking one of three radio options and pressing a progress
 * button. A click needs a chosen option and an account token; without them it shows a hint or
 * opens sign-in. Otherwise it builds a ReportModel from the feed id and the chosen index, and
 * hands it to ReportFeedPresenter. The presenter answers through the View callbacks, which set the
 * button state and defer the toast and, on success, the closing of this screen.
 */
package com.ralvevex.app13401.fragment.feed.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.feed.ReportModel
import com.ralvevex.app13401.util.PendingUIExecutor
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    companion object {
        val TAG: String = ReportFeedFragment::class.java.simpleName
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The feed id travels in the arguments bundle, so it is kept when the fragment is
         * recreated; requestReportFeed reads it back and uses -1 if it is absent.
         */
        fun newInstance(feedId: Int): ReportFeedFragment {
            val fragment = ReportFeedFragment()
            val bundle = Bundle()
            bundle.putInt(FEED_ID_EXTRA, feedId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onViewCreated, so a getPresenter call before then throws for an uninitialized
     * lateinit property.
     */
    private lateinit var presenter: ReportFeedContract.Presenter
    /**
     * Set in onAttach, which runs before onViewCreated uses it for styling, the presenter and the
     * button colour.
     */
    private lateinit var menuController: MenuController

    /**
     * Read from the current view on each use, as a return from the sign-in makes the view anew; the
     * array order fixes the option index sent in the report, 0 to 2.
     */
    private val radioButtons: Array<AppCompatRadioButton> get() =
        arrayOf(
                requireView().findViewById(R.id.reportOption1),
                requireView().findViewById(R.id.reportOption2),
                requireView().findViewById(R.id.reportOption3)
        )

    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.v(TAG, "onAttach")
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar: View = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        presenter = ReportFeedPresenter(this, menuController)
        val reportButton = requireView().findViewById<CircularProgressButton>(R.id.reportButton)
        reportButton.setIndeterminateProgressMode(true)
        reportButton.setBackgroundColor(menuController.brandColor)
        reportButton.setOnClickListener { onReportClicked(it) }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        // The title is set on each resume rather than once, so it is applied again whenever this
        // screen returns to the front.
        activity!!.setTitle(R.string.REPORT_POST)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending toast and close would reach a screen that is gone.
        afterMorphingExecutor.cancel()
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    private fun onReportClicked(view: View) {
        Timber.v(TAG, "onReportClicked")
        // The choice is checked before the token, so a user is sent to sign-in only after picking
        // an option. Without a token nothing is sent, and the user must press again after signing
        // in.
        if (!isSomethingChosen()) {
            showToast(context!!, R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
            return
        }
        if (!menuController.accountManager.isTokenExist()) {
            menuController.navigationController.goLoginSignIn()
            return
        }

        requestReportFeed()
    }

    private fun isSomethingChosen(): Boolean {
        return radioButtons.any { it.isChecked }
    }

    private fun requestReportFeed() {
        Timber.v(TAG, "requestReportFeed")
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        val reportOptionIndex = chosenIndex()
        val reportModel = ReportModel(feedId, reportOptionIndex)
        // Progress starts before the call, so the button shows the request as running until a
        // callback changes its state.
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressStart()
        presenter.reportFeed(reportModel)
    }

    private fun chosenIndex(): Int {
        // Each read of radioButtons builds a new array of the same views, so indexOf finds the
        // view matched here. For example, with only reportOption3 checked the result is 2. The -1
        // branch is not reached from a click, which first requires a choice.
        val foundRadioButton = radioButtons.find { it.isChecked }
        return if (foundRadioButton != null) {
            radioButtons.indexOf(foundRadioButton)
        } else {
            -1
        }
    }

    override fun onReportFeedSuccess() {
        Timber.v(TAG, "onReportFeedSuccess")
        // The success state shows at once, while the toast and the back-stack pop run later
        // through the executor.
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressSuccess()
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            fragmentManager!!.popBackStack()
        }
    }

    override fun onReportFeedError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onReportFeedError")
        afterMorphingExecutor.runPending {
            // Unlike on success, the error state is set inside the deferred block, along with the
            // toast built from errorId and errorMsg.
            requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
