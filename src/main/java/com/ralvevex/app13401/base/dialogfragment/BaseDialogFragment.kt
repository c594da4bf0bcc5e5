/*
 * Dialog base class that hands presenter teardown to the view lifecycle.
 */
package com.ralvevex.app13401.base.dialogfragment

import androidx.fragment.app.DialogFragment

import com.ralvevex.app13401.base.fragment.BasePresenter

abstract class BaseDialogFragment : DialogFragment() {

    protected abstract fun getPresenter(): BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass teardown, once each time the dialog's view is destroyed.
        getPresenter().onDestroy()
    }
}
