/*
 * Supplies the substance-themed layout, placeholder drawable and toolbar handling to
 * BaseAddonFragment. Titles go to the substance toolbar, and initSubstanceToolbar gets both it and
 * the inherited toolbar together with the menu controller. newInstance stores the page id in the
 * arguments under PAGE_ID_EXTRA.
 */
package com.ralvevex.app13401.fragment.addon

import android.os.Bundle
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override val layoutRes = R.layout.fragment_addon_substance

    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    override val defaultImage = R.drawable.ic_substance_placeholder

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): SubstanceAddonFragment =
            SubstanceAddonFragment().apply {
                arguments = Bundle().apply {
                    putInt(PAGE_ID_EXTRA, pageId)
                }
            }
    }

}
