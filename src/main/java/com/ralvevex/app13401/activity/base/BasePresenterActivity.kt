/*
 * Ties a presenter's lifetime to the activity by calling its onDestroy after the activity's own.
 */
package com.ralvevex.app13401.activity.base

import com.ralvevex.app13401.base.fragment.BasePresenter

abstract class BasePresenterActivity : BaseActivity() {

    protected abstract val presenter: BasePresenter

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
