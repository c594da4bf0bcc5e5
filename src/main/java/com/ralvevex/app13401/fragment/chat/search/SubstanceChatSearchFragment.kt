/*
 * Supplies the chat search screen with its own layout and a SubstanceToolbarLayout, sending title
 * updates to that toolbar and setting it up before the base class does its view setup.
 */
package com.ralvevex.app13401.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override val layoutResId: Int
        get() = R.layout.fragment_chat_search_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the toolbar is configured before the base fragment's
        // own setup runs.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        fun newInstance(): SubstanceChatSearchFragment {
            return SubstanceChatSearchFragment()
        }
    }
}
