/*
 * Gives the shared chat search a Blueberry-styled screen: it supplies the layout and the toolbar
 * title, and styles the toolbar and status bar before the shared setup runs.
 */
package com.ralvevex.app13401.fragment.chat.search

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    companion object {
        fun newInstance() = BlueberryChatSearchFragment()
    }

    override val layoutResId: Int
        get() = R.layout.fragment_chat_search_blueberry

    /**
     * menuController is already set by onAttach, so styling can run before super.onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val statusBar: View = view.findViewById(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }
}
