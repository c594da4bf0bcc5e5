/*
 * Sets up a new-post screen that lists items horizontally, finds a status bar view by id, and sets
 * the toolbar title directly. Subclasses supply the layout. The toolbar and status bar are styled
 * before the base class's own view setup runs.
 */
package com.ralvevex.app13401.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {

    protected val statusBar: View by view(R.id.view_status_bar)

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * The grey send icon and the toolbar styling are applied before super.onViewCreated, so the
     * base setup runs with them in place. Subclasses that recolor the icon must do it after their
     * own super call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
