/*
 * Concrete addon screen that fills in the blueberry layout and placeholder image for
 * BaseAddonFragment. It styles the toolbar together with a separate status-bar background view,
 * and it sets page titles directly on the toolbar.
 */
package com.ralvevex.app13401.fragment.addon

import android.os.Bundle
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

class BlueberryAddonFragment : BaseAddonFragment() {

    private val statusBar: View by view(R.id.status_bar_bg)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_addon_blueberry

    override val defaultImage: Int
        get() = R.drawable.ic_blueberry_placeholder

    companion object {

        @JvmStatic
        fun newInstance(pageId: Int): BlueberryAddonFragment {
            val fragment = BlueberryAddonFragment()
            val bundle = Bundle()
            bundle.putInt(BaseAddonFragment.PAGE_ID_EXTRA, pageId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
