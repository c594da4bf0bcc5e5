/*
 * Chat history screen variant built on BaseChatHistoryFragment that supplies its own layout and
 * toolbar title handling. Once the base class has set up the view, it styles the toolbar and
 * status bar from menuController and tints the placeholder with the brand colour, so those values
 * must be ready by then.
 */
package com.ralvevex.app13401.fragment.chat.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {

    private val statusBar: View by view(R.id.statusBar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_blueberry_chat_history

    companion object {
        fun newInstance(): BlueberryChatHistoryFragment = BlueberryChatHistoryFragment()
    }

}
