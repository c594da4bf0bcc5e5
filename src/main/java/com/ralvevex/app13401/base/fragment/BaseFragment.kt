/*
 * Fragment base whose presenter's onDestroy runs each time the fragment's view is destroyed, after
 * the superclass teardown.
 */
package com.ralvevex.app13401.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected abstract fun getPresenter(): BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }
}
