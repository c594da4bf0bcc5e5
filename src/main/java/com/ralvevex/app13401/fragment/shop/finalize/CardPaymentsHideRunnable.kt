/*
 * Runnable that hides the given view through the gone() extension when run.
 */
package com.ralvevex.app13401.fragment.shop.finalize

import android.view.View

import com.ralvevex.app13401.util.extension.android.gone

internal class CardPaymentsHideRunnable(private val view: View) : Runnable {

    override fun run() {
        view.gone()
    }
}
