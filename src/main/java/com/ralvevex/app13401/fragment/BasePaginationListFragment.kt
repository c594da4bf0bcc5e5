/*
 * Base for list screens that load another page when the user scrolls to the bottom. A subclass
 * supplies the layout, reports whether more items remain and starts the next load. The
 * bottom-scroll callback shows the spinner and triggers that load, and hideLoading takes the
 * spinner down once the page arrives. The layout must contain a pb_loading view, which
 * onViewCreated binds before either spinner method can run.
 */
package com.ralvevex.app13401.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13401.R
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13401.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.isVisible
import com.ralvevex.app13401.util.extension.android.visible

abstract class BasePaginationListFragment : BaseFragment(), BasePaginationListView,
	RecyclerBottomScrolledListener.BottomScrolledListener,
	RecyclerTopScrolledListener.TopScrolledListener {

	companion object {
		/**
		 * Milliseconds hideLoading waits before hiding the spinner.
		 */
		const val PROGRESS_LOADING_DISMISS_DELAY = 1000L
	}

	private lateinit var pbLoading: ProgressBar

	protected abstract val layoutResId: Int

	protected abstract val isNeedToLoadMore: Boolean

	protected abstract fun loadMoreItems()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(layoutResId, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		pbLoading = view.findViewById(R.id.pb_loading)
	}

	protected fun getRecyclerListener(layoutManager: LinearLayoutManager, listener: RecyclerBottomScrolledListener.BottomScrolledListener): RecyclerBottomScrolledListener {
		return RecyclerBottomScrolledListener(layoutManager, listener)
	}

	override fun onScrolled() {
		// When the subclass reports nothing left, reaching the end does nothing, and the spinner
		// is not shown either.
		if (isNeedToLoadMore) {
			showLoading()
			loadMoreItems()
		}
	}

	protected fun showLoading() {
		pbLoading.visible()
	}

	override fun hideLoading() {
		// If the spinner is already hidden, nothing is posted. Otherwise a call at t=0 hides it at
		// t=1000 ms.
		if (pbLoading.isVisible) {
			Handler().postDelayed({ pbLoading.gone() }, PROGRESS_LOADING_DISMISS_DELAY)
		}
	}
}
